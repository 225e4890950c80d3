/*
 * Request setting a zone's type, given as a string, by zone index.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class SetDefendAreaTypeReq {

    public int zoneIdx;
    public String zoneType;
}
