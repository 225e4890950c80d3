/*
 * Request naming a serial number and a subsystem index for a new defend area.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class AddDefendAreaReq {

    public String serialNum;
    public int subsysIdx;
}
