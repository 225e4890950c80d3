package com.videogo.pre.http.bean.isapi;

public class SubSysTimeInfo {

    public int id;
    public int enteyDelay1;
    public int enteyDelay2;
    public int sounderTime;
    public int autoArmingEnable;
    public String autoArming;
    public int autoDisarmingEnable;
    public String autoDisarming;
    public int weekendsExceptEnable;
    public int lateWarningEnable;
    public String lateWarning;
    public int exitDelay;
    public int permeterDelayTime;
}
