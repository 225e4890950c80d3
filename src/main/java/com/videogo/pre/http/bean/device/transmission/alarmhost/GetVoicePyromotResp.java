/*
 * Reply holding only an int error code and nothing else.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class GetVoicePyromotResp {

    public int errCode;
}
