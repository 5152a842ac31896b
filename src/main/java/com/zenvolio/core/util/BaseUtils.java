/*
 * Small helpers: one adds size query parameters to an image URL, the other reads the display
 * metrics of an activity's window.
 */
package com.zenvolio.core.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;

public class BaseUtils {

    /**
     * The URL of the image's width x height variant; an empty URL stays as it is.
     */
    public static String transformImageUrl(String url, float width, float height) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Sizes are truncated to ints, so ("a.jpg?x=1", 120.7, 80) gives "a.jpg?x=1&w=120&h=80".
        return url + (url.contains("?") ? "&" : "?") + "w=" + (int) width + "&h=" + (int) height;
    }

    public static DisplayMetrics getScreenInfo(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
