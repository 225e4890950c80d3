/*
 * Request body of a cmd code plus warnContinueTime; both ints stay 0 unless set.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

/**
 * 配置报警持续时间 (seconds; AlarmHostRepository.setWarnContinueTime).
 */
public class SetWarnContinueTimeReq {

    public int cmd;
    public int warnContinueTime;
}
