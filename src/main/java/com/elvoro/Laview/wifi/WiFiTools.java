/*
 * Tells whether the connected WiFi network is in the 5 GHz band. On newer API levels it uses the
 * connection's reported frequency; otherwise it matches the connected SSID against the last scan
 * results.
 */
package com.elvoro.Laview.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.List;

public class WiFiTools {
    public static boolean is5GHz(Context context) {
        WifiManager wifiManager = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
        WifiInfo wifiConnectedInfo = wifiManager.getConnectionInfo();
        int wifiFrequency = 0;
        // On older levels the frequency stays 0 unless a scan result's SSID matches.
        if (Build.VERSION.SDK_INT > 21) {
            wifiFrequency = wifiConnectedInfo.getFrequency();
        }  else {
            String wifiSSID = wifiConnectedInfo.getSSID();

            if(wifiSSID != null && wifiSSID.length() > 2) {
                // 去掉SSID两端的引号
                wifiSSID = wifiSSID.substring(1, wifiSSID.length() - 1);
                List<ScanResult> wifiScanResults = wifiManager.getScanResults();

                for (ScanResult result : wifiScanResults) {
                    if (result.SSID.equals(wifiSSID)) {
                        wifiFrequency = result.frequency;
                        break;
                    }
                }
            }
        }

        // The bounds are exclusive, 4900 and 5900 MHz: a network at 5180 passes, one at 2437
        // fails, and 0 (no match) returns false.
        return (wifiFrequency > 5160 - 260) && (wifiFrequency < 5160 + 740);
    }
}
