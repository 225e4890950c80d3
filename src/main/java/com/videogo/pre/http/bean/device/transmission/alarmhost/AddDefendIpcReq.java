/*
 * Request linking a channel index and channel serial to a zone index.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class AddDefendIpcReq {

    public int chanIdx;
    public String chanSerialNum;
    public int zoneIdx;
}
