/*
 * Reply with an int error code and the zone type held as one string.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class GetDefendAreaTypeListResp {

    public int errCode;
    public String zoneType;
}
