/*
 * Wraps one shared Gson instance, which can be reused across threads, to map values to and from
 * JSON.
 */
package com.mingle.twine.utils;

import com.google.gson.Gson;

/**
 * Plain Gson mapping for values handed between components (work input data, stored JSON).
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> type) {
        // A null string returns null without reaching Gson.
        return json == null ? null : GSON.fromJson(json, type);
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
