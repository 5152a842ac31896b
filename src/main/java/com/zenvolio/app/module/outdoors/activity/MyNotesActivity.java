/*
 * Unlike the newIntent helpers, start launches the screen itself through the given context, with
 * roleId and isOtherPeople as extras.
 */
package com.zenvolio.app.module.outdoors.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A screen of the larger program; only what the pages here call is in this app.
 */
public class MyNotesActivity extends Activity {

    public static void start(Context context, long roleId, boolean isOtherPeople) {
        context.startActivity(new Intent(context, MyNotesActivity.class)
                .putExtra("roleId", roleId)
                .putExtra("isOtherPeople", isOtherPeople));
    }
}
