/*
 * Handles Volley errors by showing a short toast only when NetworkReceiver reports no connection;
 * other errors stay silent here, so subclasses overriding onErrorResponse call super to keep that
 * toast.
 */
package com.zenvolio.core.network.restful.api;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvolio.core.receiver.NetworkReceiver;

/**
 * Tells the user when a call failed because the device is offline; subclasses add their own word
 * for the other failures.
 */
public class MyResponseErrorListener implements Response.ErrorListener {

    private final Context context;

    public MyResponseErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!NetworkReceiver.isNetConnected()) {
            Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
    }
}
