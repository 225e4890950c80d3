/*
 * Reads the active network from the system connectivity service and reports whether it is
 * connected, which kind it is as one of the int constants, or that kind's name. A null context, no
 * service or no active network all read as not connected and NONE. Mobile networks are graded by
 * their telephony subtype. Host name lookup and the Wi-Fi MAC address are read separately, and
 * several methods are only other names for these results.
 */
package com.videogo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * What network the phone is on.
 */
public class ConnectionDetector {

    /**
     * The values are not ordered by speed: 3G is 1, 2G is 2 and 4G is 4, and MOBILE is every other
     * connected network that is not Wi-Fi.
     */
    public static final int NONE = 0;
    public static final int WIFI = 3;
    public static final int MOBILE_2G = 2;
    // WIFI is 3: callers test getConnectionType(..) == 3 for wifi
    public static final int MOBILE_3G = 1;
    public static final int MOBILE_4G = 4;
    public static final int MOBILE = 5;

    /**
     * Null means no context, no connectivity service or no active network; both callers treat null
     * as not connected.
     */
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        // An active network counts only once it is connected, not while it is still connecting.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkUnavailable(Context context) {
        return !isNetworkAvailable(context);
    }

    /** One of NONE, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE. */
    public static int getConnectionType(Context context) {
        NetworkInfo info = activeInfo(context);
        // This is the same test as isNetworkAvailable, so NONE here and false there always agree.
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Example: subtype LTE gives MOBILE_4G (4) and subtype HSPA gives MOBILE_3G (1); a
            // subtype not listed, including an unknown one, falls to MOBILE (5).
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return MOBILE_2G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return MOBILE_4G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return MOBILE_3G;
                default:
                    return MOBILE;
            }
        }
        // A connected network that is neither Wi-Fi nor mobile, such as Ethernet, is also reported
        // as MOBILE.
        return MOBILE;
    }

    /** 1 while a network is connected, else 0 (the state AppManager keeps beside the type). */
    public static int getNetworkState(Context context) {
        return isNetworkAvailable(context) ? 1 : 0;
    }

    public static int getNetworkType(Context context) {
        return getConnectionType(context);
    }

    public static String getNetworkTypeName(Context context) {
        // NONE and any value not matched give "none".
        switch (getConnectionType(context)) {
            case WIFI:
                return "wifi";
            case MOBILE_2G:
                return "2g";
            case MOBILE_3G:
                return "3g";
            case MOBILE_4G:
                return "4g";
            case MOBILE:
                return "mobile";
            default:
                return "none";
        }
    }

    /** The address of a host name, or null. */
    public static String getIpAddress(String host) {
        // A literal address comes back without a lookup, but a name may block on DNS. Only an
        // unknown host is turned into null.
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            return null;
        }
    }

    public static String resolve(String host) {
        return getIpAddress(host);
    }

    /** The Wi-Fi MAC address the system reports, or null without Wi-Fi. */
    public static String getMacAddress(Context context) {
        // Unlike the other methods, this one needs a non-null context.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || wifi.getConnectionInfo() == null) {
            return null;
        }
        return wifi.getConnectionInfo().getMacAddress();
    }
}
