/*
 * Request naming a device id and an int command for deleting a wired device.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class DeleteWireDeviceReq {

    public int devId;
    public int cmd;
}
