/*
 * Request body holding one int, operate, and no other field.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class SetVoicePyromotReq {

    public int operate;
}
