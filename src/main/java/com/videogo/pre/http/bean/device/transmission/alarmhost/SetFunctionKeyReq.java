package com.videogo.pre.http.bean.device.transmission.alarmhost;

/**
 * 布撤防按键开关: 1 enables the panel's arm/disarm key, 0 disables it (AlarmHostRepository.setFuncKeyEnable).
 */
public class SetFunctionKeyReq {
    public int operate;
}
