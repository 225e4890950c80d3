package com.videogo.pre.http.bean.device.transmission.entraceguard;

public class GetDoorAlarmListResp {

    public String logInfo;
}
