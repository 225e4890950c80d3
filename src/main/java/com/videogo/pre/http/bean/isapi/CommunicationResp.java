package com.videogo.pre.http.bean.isapi;

public class CommunicationResp {

    public CommuniStatusResp CommuniStatus;
    public int statusCode;
    public int subStatusCode;
    public int errorCode;
}
