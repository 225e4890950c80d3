package com.videogo.ezhybridnativesdk.nativemodules.utils;

import android.util.Log;

import com.videogo.ezhybridnativesdk.EZReactContextManager;

public class Utils {

    public static void xlog(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Hands a log event, as JSON, to the app's log module.
     */
    public static void dclog(Object event) {
        EZReactContextManager.getLogModuleInterface().dclogJSON(JsonUtils.toJson(event));
    }

    /**
     * Compares dotted versions part by part as numbers: "2.1" against "2.0.9" gives 1; a missing
     * part counts as 0, a null version as the lowest.
     */
    public static int compareVersion(String version1, String version2) {
        if (version1 == null || version2 == null) {
            return version1 == null ? (version2 == null ? 0 : -1) : 1;
        }
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        int count = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < count; i++) {
            long v1 = i < parts1.length ? parseLong(parts1[i]) : 0;
            long v2 = i < parts2.length ? parseLong(parts2[i]) : 0;
            if (v1 != v2) {
                return v1 > v2 ? 1 : -1;
            }
        }
        return 0;
    }

    private static long parseLong(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
