/*
 * Converts dp to whole pixels with the system density, rounding half up; 10 dp at density 1.5
 * gives 15.
 */
package com.zenvolio.core.util;

import android.content.res.Resources;

public class DeviceUtils {

    public static int dip2px(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
