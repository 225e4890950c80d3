package com.videogo.pre.http.bean.isapi;

public class HostConfigCapResp {

    public ConfigCapResp HostConfigCap;
    public int statusCode;
    public int subStatusCode;
    public int errorCode;
}
