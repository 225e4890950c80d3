package com.videogo.pre.http.bean.isapi;

public class ConfigSubSysTimeInfo {

    public SubSysTimeInfo SubSysTime;
}
