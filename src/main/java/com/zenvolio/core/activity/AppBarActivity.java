/*
 * Sets activity_app_bar as the content and keeps its bar views in fields. Subclasses must
 * therefore call super.onCreate before any setter here, and they put their own views into
 * app_bar_content. Only the first right icon gets a click listener. It calls
 * onAppBarRightIconClick, which does nothing unless overridden.
 */
package com.zenvolio.core.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvolio.core.R;

/**
 * A screen with a bar at the top: a title and two right icons, hidden until set. Content goes into
 * R.id.app_bar_content, a FrameLayout below the bar.
 */
public class AppBarActivity extends SuperActivity {

    private View appBar;

    private TextView appBarTitle;

    private ImageView appBarRightIcon;

    private ImageView appBarRightIcon2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_bar);
        appBar = findViewById(R.id.appBar);
        appBarTitle = findViewById(R.id.appBarTitle);
        appBarRightIcon = findViewById(R.id.appBarRightIcon);
        appBarRightIcon2 = findViewById(R.id.appBarRightIcon2);
        appBarRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAppBarRightIconClick();
            }
        });
    }

    public void setAppBarTitle(String title) {
        appBarTitle.setText(title);
    }

    /**
     * Setting an icon also makes it visible. Nothing here hides it again; IndexActivity hides the
     * icons itself.
     */
    public void setAppBarRightIcon(int resId) {
        appBarRightIcon.setImageResource(resId);
        appBarRightIcon.setVisibility(View.VISIBLE);
    }

    public void setAppBarRightIcon2(int resId) {
        appBarRightIcon2.setImageResource(resId);
        appBarRightIcon2.setVisibility(View.VISIBLE);
    }

    public void setAppBarBackgroundColor(int color) {
        appBar.setBackgroundColor(color);
    }

    protected void onAppBarRightIconClick() {
    }
}
