/*
 * Request applying a bypass operation to the zone at zoneIdx.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class SetByPassStateReq {

    public int operate;
    public int zoneIdx;
}
