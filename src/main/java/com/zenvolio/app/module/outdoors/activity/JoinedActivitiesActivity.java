/*
 * Builds an Intent for this screen with five extras named after the parameters: interestId,
 * roleId, uid, sex and isOtherPeople. The caller starts it, and nothing here reads the extras
 * back.
 */
package com.zenvolio.app.module.outdoors.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A screen of the larger program; only what the pages here call is in this app.
 */
public class JoinedActivitiesActivity extends Activity {

    public static Intent newIntent(Context context, long interestId, long roleId, long uid, int sex, boolean isOtherPeople) {
        return new Intent(context, JoinedActivitiesActivity.class)
                .putExtra("interestId", interestId)
                .putExtra("roleId", roleId)
                .putExtra("uid", uid)
                .putExtra("sex", sex)
                .putExtra("isOtherPeople", isOtherPeople);
    }
}
