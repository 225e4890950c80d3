/*
 * Reads and writes strings in a single private preferences file; a missing key reads as null.
 */
package com.videogo.ezhybridnativesdk.nativemodules.utils;

import android.content.Context;

public class PreferenceUtil {
    private static final String NAME = "ezhybrid_native";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply saves in the background without blocking, so an immediate read in this process
        // still sees the new value.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
