/*
 * Gives callers one place to build the explicit Intent that opens this screen; they pass it to
 * startActivity themselves.
 */
package com.zenvolio.core.audio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A screen of the larger program; only what the pages here call is in this app.
 */
public class MyVoiceActivity extends Activity {

    public static Intent newIntent(Context context) {
        return new Intent(context, MyVoiceActivity.class);
    }
}
