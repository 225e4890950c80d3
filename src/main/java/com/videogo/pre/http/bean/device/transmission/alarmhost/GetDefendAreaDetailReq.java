/*
 * Request asking for one zone's details by its zone index.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class GetDefendAreaDetailReq {

    public int zoneIdx;
}
