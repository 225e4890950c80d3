/*
 * Bare request body holding a single cmd int and no other field.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost.base;

public class BaseAlarmHostReq {

    public int cmd;
}
