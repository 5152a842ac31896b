/*
 * Builds an Intent for this screen with an int type and a role id as extras; the caller starts it.
 */
package com.zenvolio.core.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A screen of the larger program; only what the pages here call is in this app.
 */
public class ExtraProfileActivity extends Activity {

    public static Intent newIntent(Context context, int type, long roleId) {
        return new Intent(context, ExtraProfileActivity.class)
                .putExtra("type", type)
                .putExtra("roleId", roleId);
    }
}
