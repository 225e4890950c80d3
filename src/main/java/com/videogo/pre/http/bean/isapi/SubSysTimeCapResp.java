package com.videogo.pre.http.bean.isapi;

public class SubSysTimeCapResp {

    public int permeterDelayTime;
    public int exitDelay;
    public int enteyDelay2;
    public int enteyDelay1;
    public int sounderTime;
}
