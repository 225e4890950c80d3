package com.videogo.pre.http.bean.isapi;

public class GetOutputResp {

    public int statusCode;
    public int subStatusCode;
    public int errorCode;
}
