package com.videogo.pre.http.bean.isapi;

public class SirenCapabilityResp {

    public SirenCapResp SirenCap;
    public int statusCode;
    public int subStatusCode;
    public int errorCode;
}
