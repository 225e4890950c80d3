/*
 * Reply with an error code, a sound status and a sound-enable flag.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class GetVoiceStateResp {

    public int errCode;
    public int soundStatus;
    public int soundEnable;
}
