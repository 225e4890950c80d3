/*
 * Request body pairing an authorization value with a Wi-Fi network's ssid and password.
 */
package com.videogo.pre.http.bean.device.ap;

public class ApConfigReq {

    public String authorization;
    public WifiInfo WifiInfo;
    public static class WifiInfo {

        public String ssid;
        public String password;
    }
}
