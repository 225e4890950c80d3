package com.videogo.pre.http.bean.isapi;

public class SubSysTimeCapabilityResp {

    public SubSysTimeCapResp SubSysTimeCap;
    public int statusCode;
    public int subStatusCode;
    public int errorCode;
}
