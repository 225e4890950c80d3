// Stand-in for NET_DVR_WIFI_CFG of the device network SDK (not served): the fields that the project uses.
package com.hikvision.netsdk;

public class NET_DVR_WIFI_CFG {
    public byte[] sEssid = new byte[32];
    public int dwMode;
    public int dwSecurity;
    public WPA_PSK wpa_psk = new WPA_PSK();
    public NET_DVR_ETHERNET struEtherNet = new NET_DVR_ETHERNET();

    public static class WPA_PSK {
        public int dwKeyLength;
        public byte[] sKeyInfo = new byte[64];
    }

    public static class NET_DVR_ETHERNET {
        public byte[] byMACAddr = new byte[6];
    }
}
