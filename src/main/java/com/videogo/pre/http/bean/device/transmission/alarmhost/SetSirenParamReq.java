package com.videogo.pre.http.bean.device.transmission.alarmhost;

/**
 * 配置无线警号参数: the siren's name and volume (AlarmHostRepository.setWirelessSiren).
 */
public class SetSirenParamReq {

    public int cmd;
    public int devId;
    public String name;
    public int volume;
}
