/*
 * Bare reply body holding a single errCode int and no other field.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost.base;

public class BaseAlarmHostResp {

    public int errCode;
}
