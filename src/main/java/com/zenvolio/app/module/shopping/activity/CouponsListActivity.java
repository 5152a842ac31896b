/*
 * Builds an Intent for this screen with an interest id and a role id as the interestId and roleId
 * extras, and leaves starting it to the caller.
 */
package com.zenvolio.app.module.shopping.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A screen of the larger program; only what the pages here call is in this app.
 */
public class CouponsListActivity extends Activity {

    public static Intent newIntent(Context context, long interestId, long roleId) {
        return new Intent(context, CouponsListActivity.class)
                .putExtra("interestId", interestId)
                .putExtra("roleId", roleId);
    }
}
