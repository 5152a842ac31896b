package com.zenvolio.core.contacts.activity;

import android.app.Activity;

/**
 * A screen of the larger program; only what the pages here call is in this app.
 */
public class UserInfoEditActivity extends Activity {
}
