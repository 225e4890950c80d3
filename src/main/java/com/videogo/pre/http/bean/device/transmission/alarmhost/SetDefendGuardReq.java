/*
 * Request fields for one zone: its index, zoneIdx, and a guardeType value.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class SetDefendGuardReq {

    public int zoneIdx;
    public int guardeType;
}
