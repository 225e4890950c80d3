/*
 * Request naming a command, device id, relay id and the operation to apply.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class OperateRelayReq {

    public int cmd;
    public int devId;
    public int relayId;
    public int operate;
}
