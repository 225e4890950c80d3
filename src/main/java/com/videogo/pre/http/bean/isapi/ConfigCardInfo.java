package com.videogo.pre.http.bean.isapi;

public class ConfigCardInfo {

    public CardInfo Card;
    public int statusCode;
    public int subStatusCode;
    public int errorCode;
}
