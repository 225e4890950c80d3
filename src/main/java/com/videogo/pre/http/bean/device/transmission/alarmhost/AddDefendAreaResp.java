/*
 * Reply with an int error code and a zone index.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class AddDefendAreaResp {

    public int errCode;
    public int zoneIdx;
}
