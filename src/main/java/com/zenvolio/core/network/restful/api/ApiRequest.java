/*
 * Sends an ApiParam as a form POST through Volley and parses the body as JSON into the param's
 * response class. A successful parse is handed to the listener.
 */
package com.zenvolio.core.network.restful.api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonParseException;
import com.zenvolio.core.R;
import com.zenvolio.core.app.CoreApplication;
import com.zenvolio.core.util.MyGsonUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts the params to the server's base address (a setting) plus the param's path, and parses the
 * JSON answer into the param's response class.
 */
public class ApiRequest<T extends ApiResponse> extends Request<T> {

    private final ApiParam param;

    private final MyResponseListener<T> listener;

    public ApiRequest(ApiParam param, MyResponseListener<T> listener, MyResponseErrorListener errorListener) {
        // The URL is fixed here, so changing the param's path afterwards does not affect this
        // request; the application instance must already exist.
        super(Method.POST, CoreApplication.getInstance().getString(R.string.api_base_url) + param.getUrl(), errorListener);
        this.param = param;
        this.listener = listener;
        // Responses are never served from Volley's cache, so every call reaches the server.
        setShouldCache(false);
    }

    @Override
    protected Map<String, String> getParams() {
        return param.getParams();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            T result = MyGsonUtils.fromJson(new String(response.data, StandardCharsets.UTF_8), param.getResponseClazz());
            // A null parse result goes to the error listener as a ParseError instead of being
            // delivered, and the null cache entry means nothing is stored.
            return result == null ? Response.<T>error(new ParseError(response)) : Response.success(result, null);
        } catch (JsonParseException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
