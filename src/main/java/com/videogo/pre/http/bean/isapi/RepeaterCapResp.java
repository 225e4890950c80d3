package com.videogo.pre.http.bean.isapi;

public class RepeaterCapResp {

    public String name;
}
