/*
 * Request pairing a zone index with an int inDelayTime value for that zone.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class SetInDelayTimeReq {

    public int zoneIdx;
    public int inDelayTime;
}
