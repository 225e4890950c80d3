/*
 * Request that sets a new zoneName for the zone at index zoneIdx.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class SetDefendNameReq {

    public String zoneName;
    public int zoneIdx;
}
