package com.videogo.pre.http.bean.isapi;

public class RemoteCtrlCapResp {

    public RemoteCtrlCapInfo RemoteCtrlCap;
    public int statusCode;
    public int subStatusCode;
    public int errorCode;
}
