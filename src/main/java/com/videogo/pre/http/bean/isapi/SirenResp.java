package com.videogo.pre.http.bean.isapi;

import java.util.List;

public class SirenResp {

    public List<ConfigSirenItemInfo> list;
    public int statusCode;
    public int subStatusCode;
    public int errorCode;
}
