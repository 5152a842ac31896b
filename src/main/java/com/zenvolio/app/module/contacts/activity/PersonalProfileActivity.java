/*
 * Hosts ProfileFragmentV2 in the bar's content area, passing it this activity's extras unchanged
 * as its arguments. The fragment can report a role id and remark through setRemark, which updates
 * the id the remark is saved under and the bar title. The right icon is set in onCreate, so it
 * shows. It opens a dialog whose positive button stores the trimmed text and passes it to the
 * fragment.
 */
package com.zenvolio.app.module.contacts.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import com.zenvolio.app.R;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.fragment.ProfileFragmentV2;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.database.handler.RemarksHandler;

/**
 * Another person's profile, started with the extras roleId (or nickname with roleId 0), wheat (a
 * system user) and from. The bar shows the remark given to them; its right icon edits it.
 */
public class PersonalProfileActivity extends AppBarActivity {

    private ProfileFragmentV2 fragment;

    private long roleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads 0 when the extra is absent, as for a profile opened by nickname; setRemark can
        // replace it later.
        roleId = getIntent().getLongExtra("roleId", 0);
        setAppBarRightIcon(R.drawable.appbar_remark_selector);
        fragment = new ProfileFragmentV2();
        fragment.setArguments(getIntent().getExtras());
        getFragmentManager().beginTransaction().add(R.id.app_bar_content, fragment).commit();
    }

    public void setRemark(long roleId, String remark) {
        this.roleId = roleId;
        setAppBarTitle(remark);
    }

    @Override
    protected void onAppBarRightIconClick() {
        final EditText remarkEt = new EditText(this);
        new AlertDialog.Builder(this).setTitle("设置备注").setView(remarkEt)
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String remark = remarkEt.getText().toString().trim();
                        // Saved under the current user's role id in the bound app, the constant 1
                        // and the profile's role id as a string. A text that is empty after
                        // trimming is saved as well.
                        RemarksHandler.saveRemark(AppApplication.getCurrentUserRole(getBindIid()).getId(), 1, roleId + "", remark);
                        fragment.setRemark(remark);
                    }
                }).show();
    }
}
