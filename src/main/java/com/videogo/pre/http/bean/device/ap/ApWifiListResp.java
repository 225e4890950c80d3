/*
 * Response listing nearby access points, each with its ssid, security mode, signal strength and
 * speed, together with a SecurityInfo that carries an iteration count, a salt and a challenge.
 * Unlike ApWifiConfigResp, statusCode starts at 1, so a response that never sets it still reads as
 * 1.
 */
package com.videogo.pre.http.bean.device.ap;

import java.util.ArrayList;

public class ApWifiListResp {

    public int statusCode = 1;//请求处理结果状态码，详见请求处理状态码。 必选
    public String statusString;
    public int errorCode;
    public String errorMsg;
    public SecurityInfo SecurityInfo;
    public ArrayList<AccessPointList> AccessPointList;

    public static class SecurityInfo {

        public int iterations;
        public String salt;
        public String challenge;
    }

    public static class AccessPointList {

        public String ssid;
        public String securityMode;
        public int signalStrength;
        public int speed;
    }
}
