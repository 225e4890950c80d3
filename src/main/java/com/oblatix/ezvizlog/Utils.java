/*
 * Small helpers for event logging: reading the app's version name, checking whether a network is
 * connected, and packing several event JSON texts into one record.
 */
package com.oblatix.ezvizlog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

import org.json.JSONArray;

final class Utils {

    private Utils() {
    }

    static String getVersionName(Context context) {
        // Returns an empty string for a null context, a package that cannot be found, or a null
        // version name.
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports no network when the connectivity service is missing, when there is no active
        // network, or when it is not connected.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Several events in one record: a JSON array of the events' JSON texts; null when there are
     * none.
     */
    static String toGroupJson(List<String> eventJsons) {
        // A null or empty list gives null, not an empty array.
        if (eventJsons == null || eventJsons.isEmpty()) {
            return null;
        }
        // Each text becomes a quoted string element rather than a nested object: the one-item list
        // holding {"t":1} yields ["{\"t\":1}"].
        return new JSONArray(eventJsons).toString();
    }
}
