/*
 * Builds the launcher screen on top of AppBarActivity's bar. onCreate inflates the tab layout into
 * the bar's content area, marks the home tab selected and adds HomeFragment into indexContent.
 * onClick serves both tabs. The me page is created only on the first me tap, from the signed-in
 * user's role in the bound app. After that both pages stay added and are swapped with hide and
 * show. The bar's title, colour and right icons are set again on every tap to match the tab.
 */
package com.zenvolio.app.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenvolio.app.R;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.fragment.ProfileFragmentV2;
import com.zenvolio.app.module.base.homepage.fragment.HomeFragment;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.network.restful.api.request.account.UserRole;

/**
 * The launcher: a home tab (the default) and a me tab, switched from the bottom bar by showing one
 * page and hiding the other.
 */
public class IndexActivity extends AppBarActivity implements View.OnClickListener {

    private Fragment homeFragment;

    private Fragment meFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_index, findViewById(R.id.app_bar_content));
        setAppBarTitle(getString(R.string.app_name));
        findViewById(R.id.homeTab).setOnClickListener(this);
        findViewById(R.id.meTab).setOnClickListener(this);
        findViewById(R.id.homeTab).setSelected(true);
        homeFragment = new HomeFragment();
        getFragmentManager().beginTransaction().add(R.id.indexContent, homeFragment).commit();
    }

    @Override
    public void onClick(View v) {
        boolean me = v.getId() == R.id.meTab;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (me && meFragment == null) {
            // The me page is built once, and later me taps reuse the same fragment. Its arguments
            // are the extras PersonalProfileActivity passes on, here pointing at the user's own
            // role, with wheat false and from 0.
            UserRole role = AppApplication.getCurrentUserRole(getBindIid());
            Bundle args = new Bundle();
            args.putLong("roleId", role.getId());
            args.putString("nickname", role.getNickname());
            args.putBoolean("wheat", false);
            args.putInt("from", 0);
            meFragment = new ProfileFragmentV2();
            meFragment.setArguments(args);
            transaction.add(R.id.indexContent, meFragment);
        }
        // Any click that is not the me tab counts as home. Before the me page exists there is
        // nothing to hide, so a home tap commits an empty transaction. Example: the first me tap
        // adds the me page, hides home and shows me, all in one commit.
        if (meFragment != null) {
            transaction.hide(me ? homeFragment : meFragment).show(me ? meFragment : homeFragment);
        }
        transaction.commit();
        findViewById(R.id.homeTab).setSelected(!me);
        findViewById(R.id.meTab).setSelected(me);
        // Each tab shows its own bar; the me tab's icons are the ones ProfileFragmentV2 set.
        setAppBarTitle(me ? "" : getString(R.string.app_name));
        setAppBarBackgroundColor(getResources().getColor(me ? R.color.blue : R.color.app_bar));
        for (int id : new int[] {R.id.appBarRightIcon, R.id.appBarRightIcon2}) {
            ImageView icon = findViewById(id);
            icon.setVisibility(me && icon.getDrawable() != null ? View.VISIBLE : View.GONE);
        }
    }
}
