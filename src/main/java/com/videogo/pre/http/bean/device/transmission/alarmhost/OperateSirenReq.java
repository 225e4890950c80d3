/*
 * Request naming a command, device id and the operation for a siren.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class OperateSirenReq {

    public int cmd;
    public int devId;
    public int operate;
}
