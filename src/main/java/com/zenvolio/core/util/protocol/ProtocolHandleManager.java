/*
 * Turns an item's action string into an ACTION_VIEW intent on the parsed URI and starts it from
 * the given activity, so the system picks the handling screen.
 */
package com.zenvolio.core.util.protocol;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zenvolio.core.activity.SuperActivity;

public class ProtocolHandleManager {

    /**
     * Opens an item's action, a URI, with whatever screen handles it; an empty action opens nothing.
     */
    public static void handleEvent(SuperActivity activity, String action) {
        // TextUtils.isEmpty also treats null as empty, so a null action returns here too.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // The exception is swallowed so the tap is simply ignored instead of crashing the page.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action)));
        } catch (ActivityNotFoundException e) {
            // No screen on this device handles the action.
        }
    }
}
