/*
 * Answers two connectivity questions through the application singleton's ConnectivityManager:
 * whether the active network is connected, and whether the WiFi network is in the CONNECTED state.
 * Both return false when no network info is available.
 */
package com.elvoro.iVMS.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elvoro.iVMS.app.CustomApplication;

import unnamed.AndroidpnLog;

public class NetStatusUtil {
    /**
     * 网络连接是否可用
     */
    public static boolean isNetworkConnected(){
        ConnectivityManager connectivityManager = (ConnectivityManager) CustomApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, for example in airplane mode.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if(networkInfo != null){
            AndroidpnLog.logInfo("NetStatusUtil", "网络连接状态： " + networkInfo.isConnected());
            if(networkInfo.isConnected()){
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * wifi 是否已连接
     */
    public static boolean isWifiConnected(){
        ConnectivityManager connectivityManager = (ConnectivityManager) CustomApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Looks WiFi up by type, so the answer does not depend on which network is currently
        // active.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(networkInfo != null){
            NetworkInfo.State wifiState = networkInfo.getState();
            if(NetworkInfo.State.CONNECTED == wifiState){
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
