package com.videogo.pre.http.bean.isapi;

import java.util.List;

public class BatteryStatusResp {

    public List<BatteryItem> BatteryList;
    public int statusCode;
    public String subStatusCode;
    public int errorCode;

    /** One entry of BatteryList: the device wraps each battery in a "Battery" object. */
    public static class BatteryItem {
        public BatteryResp Battery;
    }
}
