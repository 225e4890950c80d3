package com.hikvision.hikconnect.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.videogo.util.ConnectionDetector;

import unnamed.AppManager;

/**
 * Registered by CustomApplication for connectivity changes: hands the new network state and type
 * to AppManager, as CustomApplication does once at start.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            AppManager.getInstance().updateNetworkState(ConnectionDetector.getNetworkState(context),
                    ConnectionDetector.getNetworkType(context));
        }
    }
}
