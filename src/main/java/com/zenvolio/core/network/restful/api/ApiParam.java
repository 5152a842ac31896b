/*
 * Collects a call's path, response class and string form fields; every instance starts with a
 * token field, taken from CoreApplication unless a token is passed in. ApiRequest reads all three
 * when it sends and parses.
 */
package com.zenvolio.core.network.restful.api;

import com.zenvolio.core.app.CoreApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * A call's path, its params with the access token, and the class its answer is parsed into.
 */
public class ApiParam {

    private final Map<String, String> params = new HashMap<>();

    private String url;

    private Class responseClazz;

    public ApiParam() {
        this(CoreApplication.getAccessToken());
    }

    public ApiParam(String token) {
        putParam("token", token);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Class getResponseClazz() {
        return responseClazz;
    }

    public void setResponseClazz(Class responseClazz) {
        this.responseClazz = responseClazz;
    }

    public void putParam(String key, Object value) {
        // Null values are dropped rather than sent, so a null token leaves the field out; a later
        // put with the same key overwrites.
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
    }

    public Map<String, String> getParams() {
        return params;
    }
}
