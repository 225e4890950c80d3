/*
 * Request pairing a detector type string, detecType, with a zone index.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class SetDetectorTypeReq {

    public String detecType;
    public int zoneIdx;
}
