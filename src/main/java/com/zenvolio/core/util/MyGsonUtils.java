/*
 * Wraps one shared Gson instance for writing JSON and for parsing it into whatever type the caller
 * asks for.
 */
package com.zenvolio.core.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One Gson for the app. fromJson takes a class or a generic type; null JSON gives null.
 */
public class MyGsonUtils {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        // The result is cast to the caller's T without a check.
        return json == null ? null : gson.<T>fromJson(json, type);
    }
}
