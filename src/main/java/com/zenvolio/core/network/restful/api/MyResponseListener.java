/*
 * Handles parsed answers by showing the server's msg as a toast when success is false and the
 * message is non-empty. Successful answers do nothing here, so subclasses override onResponse and
 * call super to keep the error toast.
 */
package com.zenvolio.core.network.restful.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;

/**
 * Shows the server's message when a call did not succeed; subclasses handle the answer.
 */
public class MyResponseListener<T extends ApiResponse> implements Response.Listener<T> {

    private final Context context;

    public MyResponseListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(T response) {
        if (!response.isSuccess() && !TextUtils.isEmpty(response.getMsg())) {
            Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
