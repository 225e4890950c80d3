// Stand-in for BaseUtil of the Wi-Fi configuration SDK (not served): the phone's Wi-Fi name and its broadcast address.
package com.hikvision.wifi.configuration;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class BaseUtil {
    public static String getWifiSSID(Context context) {
        WifiInfo info = wifiManager(context) == null ? null : wifiManager(context).getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || "<unknown ssid>".equals(ssid)) return "";
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) ssid = ssid.substring(1, ssid.length() - 1);
        return ssid;
    }

    /** The broadcast address of the Wi-Fi network: the address with the host part set, as a dotted quad. */
    public static String getMaskIpAddress(Context context) {
        WifiManager manager = wifiManager(context);
        if (manager == null || manager.getDhcpInfo() == null) return "255.255.255.255";
        int ip = manager.getDhcpInfo().ipAddress;
        int mask = manager.getDhcpInfo().netmask;
        int broadcast = mask == 0 ? -1 : (ip & mask) | ~mask;
        return (broadcast & 0xFF) + "." + (broadcast >> 8 & 0xFF) + "." + (broadcast >> 16 & 0xFF) + "." + (broadcast >>> 24);
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
