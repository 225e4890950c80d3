/*
 * Stores Wi-Fi passwords in a private SharedPreferences file, with the network name as the key;
 * the save and get methods and their aliases share that file.
 */
package com.videogo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Wi-Fi passwords the user typed, kept per network name for the next time.
 */
public class WifiInfoUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("wifi_info", Context.MODE_PRIVATE);
    }

    public static void saveWifiPassword(Context context, String ssid, String password) {
        // A null name is ignored; apply() writes to disk in the background, but a get right after
        // already sees the value.
        if (ssid != null) {
            prefs(context).edit().putString(ssid, password).apply();
        }
    }

    public static void saveWifiInfo(Context context, String ssid, String password) {
        saveWifiPassword(context, ssid, password);
    }

    public static void savePassword(Context context, String ssid, String password) {
        saveWifiPassword(context, ssid, password);
    }

    public static String getWifiPassword(Context context, String ssid) {
        // Null when the name is null or nothing was saved under it.
        return ssid == null ? null : prefs(context).getString(ssid, null);
    }

    public static String getPassword(Context context, String ssid) {
        return getWifiPassword(context, ssid);
    }
}
