/*
 * Shows a toast whose whole content is the caller's prepared view, placed by the given gravity
 * with no offset, for the given duration.
 */
package com.zenvolio.core.city.utils;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

public class ToastUtils {

    public static void showWarnToast(Activity activity, View view, int duration, int gravity) {
        Toast toast = new Toast(activity);
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
