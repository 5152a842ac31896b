package com.zenvolio.app.activity.qc;

import android.app.Activity;

/**
 * A screen of the larger program; only what the pages here call is in this app.
 */
public class QcImageActivity extends Activity {
}
