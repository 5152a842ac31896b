/*
 * Builds the home page in code. onCreateView makes a ScrollView around a vertical LinearLayout and
 * at once sends the home/sections request for the bound app and the user's role there. When a
 * successful reply with data arrives, each section becomes a GridView appended in reply order.
 * Each newly created view sends the request again and starts from an empty list.
 */
package com.zenvolio.app.module.base.homepage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zenvolio.app.R;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.base.homepage.adapter.HomeChildTypeAdapter;
import com.zenvolio.app.module.base.homepage.bean.HomeTypeContent;
import com.zenvolio.app.network.restful.api.request.homepage.HomeSectionsResponse;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.image.glide.transformation.RoundedCornersTransformation;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.util.DeviceUtils;

/**
 * The home tab: the bound app's sections from the server, each in a grid that shows all its items.
 */
public class HomeFragment extends SuperFragment {

    private LinearLayout sectionsLL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sectionsLL = new LinearLayout(activity);
        sectionsLL.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding lets the last grid scroll clear of a bottom bar of that height.
        sectionsLL.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.main_bottom_bar_height));
        rootView = new ScrollView(activity);
        ((ScrollView) rootView).addView(sectionsLL);
        loadSections();
        return rootView;
    }

    private void loadSections() {
        ApiParam param = new ApiParam();
        param.setUrl(Url.HOME_SECTIONS);
        param.setResponseClazz(HomeSectionsResponse.class);
        param.putParam("iid", activity.getBindIid());
        // rid is the id of the user's role whose interest id matches the bound app, the same role
        // IndexActivity uses for the me tab.
        param.putParam("rid", AppApplication.getCurrentUserRole(activity.getBindIid()).getId());
        // The true flag keeps the activity's loading indicator shown until the request finishes.
        // An unsuccessful reply or null data adds nothing, and an error goes only to
        // MyResponseErrorListener, so the page then stays empty.
        executeRequest(new ApiRequest<>(param, new MyResponseListener<HomeSectionsResponse>(activity) {
            @Override
            public void onResponse(HomeSectionsResponse response) {
                super.onResponse(response);
                if (response.isSuccess() && response.getData() != null) {
                    for (HomeTypeContent section : response.getData()) {
                        addSection(section);
                    }
                }
            }
        }, new MyResponseErrorListener(activity)), true);
    }

    private void addSection(HomeTypeContent section) {
        GridView gridView = new GridView(activity) {
            // Integer.MAX_VALUE >> 2 is 536870911 (0x1FFFFFFF), the largest size a MeasureSpec can
            // hold beside its two mode bits. With AT_MOST the grid measures every row instead of
            // scrolling inside itself.
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // As tall as all its rows, inside the scrolling page.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        gridView.setNumColumns(section.getColumn());
        HomeChildTypeAdapter adapter = new HomeChildTypeAdapter(activity);
        // Every grid gets the 8 dp rounded-corner transformation, and the section's isRadius flag
        // is passed alongside it. The section itself is handed over last, before the adapter is
        // attached.
        adapter.setTransformation(new RoundedCornersTransformation(activity, DeviceUtils.dip2px(8)));
        adapter.setRadius(section.isRadius());
        adapter.setHomeTypeContent(section);
        gridView.setAdapter(adapter);
        sectionsLL.addView(gridView);
    }
}
