/*
 * Request naming one subsystem by its index, subsysIdx, with no other field.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class SubSystemDelAlarmReq {

    public int subsysIdx;
}
