/*
 * Builds an Intent for this screen with an int mode and a title string as extras, passed through
 * unchecked; the caller starts it.
 */
package com.zenvolio.app.module.rescue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A screen of the larger program; only what the pages here call is in this app.
 */
public class RescueListActivity extends Activity {

    public static Intent newIntent(Context context, int mode, String title) {
        return new Intent(context, RescueListActivity.class)
                .putExtra("mode", mode)
                .putExtra("title", title);
    }
}
