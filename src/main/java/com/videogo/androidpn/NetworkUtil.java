/*
 * Passes the network-availability check straight to ConnectionDetector, adding nothing of its own.
 */
package com.videogo.androidpn;

import android.content.Context;

import com.videogo.util.ConnectionDetector;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return ConnectionDetector.isNetworkAvailable(context);
    }
}
