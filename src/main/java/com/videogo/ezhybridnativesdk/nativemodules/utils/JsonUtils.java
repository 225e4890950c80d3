/*
 * One shared Gson instance serves every conversion; Gson is thread-safe, so executor threads may
 * use it at once.
 */
package com.videogo.ezhybridnativesdk.nativemodules.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * Takes a Type so that generic targets built with a TypeToken keep their element type.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
