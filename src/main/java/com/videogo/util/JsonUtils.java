/*
 * Wraps one lazily created Gson instance that converts objects to and from JSON.
 */
package com.videogo.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {
    private static Gson gson = null;

    private static Gson getGson() {
        // The lock makes the null check and creation atomic, so only one Gson is ever built.
        synchronized (JsonUtils.class) {
            if (gson == null) {
                gson = new Gson();
            }
        }
        return gson;
    }

    public static String toJson(Object object) {
        return getGson().toJson(object);
    }

    public static <T> T fromJson(String jsonString, Class<T> cls) {
        return getGson().fromJson(jsonString, cls);
    }

    /**
     * This overload takes a Type, so it can target generic types such as lists that a Class cannot
     * express.
     */
    public static <T> T fromJson(String jsonString, Type type) {
        return getGson().fromJson(jsonString, type);
    }
}
