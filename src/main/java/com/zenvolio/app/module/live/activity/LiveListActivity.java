/*
 * Builds, but does not start, an Intent for this screen with the role id in the roleId extra; the
 * caller passes it to startActivity.
 */
package com.zenvolio.app.module.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A screen of the larger program; only what the pages here call is in this app.
 */
public class LiveListActivity extends Activity {

    public static Intent newIntent(Context context, long roleId) {
        return new Intent(context, LiveListActivity.class)
                .putExtra("roleId", roleId);
    }
}
