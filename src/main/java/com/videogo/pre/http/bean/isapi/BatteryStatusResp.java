package com.videogo.pre.http.bean.isapi;

import java.util.List;

public class BatteryStatusResp {

    public List<BatteryListResp> BatteryList;
    public int statusCode;
    public int subStatusCode;
    public int errorCode;
}
