/*
 * Reports whether the device has a connected active network, using the application context; no
 * active network counts as offline, and the application instance must exist.
 */
package com.zenvolio.core.receiver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenvolio.core.app.CoreApplication;

public class NetworkReceiver {

    public static boolean isNetConnected() {
        ConnectivityManager manager = (ConnectivityManager) CoreApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
