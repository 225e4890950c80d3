package com.videogo.pre.http.bean.isapi;

public class BatteryListResp {
    public BatteryResp Battery;
}
