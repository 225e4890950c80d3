package com.videogo.pre.http.bean.isapi;

public class RepeaterCapabilityResp {

    public RepeaterCapResp RepeaterCap;
    public int statusCode;
    public int subStatusCode;
    public int errorCode;
}
