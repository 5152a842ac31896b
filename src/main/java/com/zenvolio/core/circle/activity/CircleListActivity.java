package com.zenvolio.core.circle.activity;

import android.app.Activity;

/**
 * A screen of the larger program; only what the pages here call is in this app.
 */
public class CircleListActivity extends Activity {
}
