package com.videogo.pre.http.bean.isapi;

import java.util.List;

public class SubSystemResp {

    public List<SubSysResp> SubSysList;
    public int statusCode;
    public int subStatusCode;
    public int errorCode;
}
