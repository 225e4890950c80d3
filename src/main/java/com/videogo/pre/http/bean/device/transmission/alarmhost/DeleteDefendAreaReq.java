/*
 * Request naming a serial number and the zone index to delete.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class DeleteDefendAreaReq {

    public String serialNum;
    public int zoneIdx;
}
