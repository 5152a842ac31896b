/*
 * Sends an in-process broadcast with ACTION_PROFILE_UPDATE through LocalBroadcastManager. It is
 * bound to the application instance, so any caller can send it without an activity context.
 */
package com.zenvolio.core.util;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zenvolio.core.app.CoreApplication;

public class LocalBroadcastUtils {

    public static final String ACTION_PROFILE_UPDATE = "com.zenvolio.action.PROFILE_UPDATE";

    /**
     * Tells the me page that its data changed (a follow, an unfollow, a new friend).
     */
    public static void notifyMePageDataChanged() {
        LocalBroadcastManager.getInstance(CoreApplication.getInstance()).sendBroadcast(new Intent(ACTION_PROFILE_UPDATE));
    }
}
