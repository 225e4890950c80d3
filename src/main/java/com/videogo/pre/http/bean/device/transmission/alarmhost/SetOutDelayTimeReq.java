/*
 * Request pairing a zone index with an int outDelayTime value for that zone.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class SetOutDelayTimeReq {

    public int zoneIdx;
    public int outDelayTime;
}
