/*
 * Request with a serial number, a subsystem index and an int command.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class AddWireDeviceReq {

    public String serialNum;
    public int subSystemIdx;
    public int cmd;
}
