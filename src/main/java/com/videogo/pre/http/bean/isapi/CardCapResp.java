package com.videogo.pre.http.bean.isapi;

public class CardCapResp {

    public CardCapInfo CardCap;
    public int statusCode;
    public int subStatusCode;
    public int errorCode;
}
