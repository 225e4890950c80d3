/*
 * Request fields for one relay: a cmd code, device and relay ids, and a name.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class SetRelayParamReq {

    public int cmd;
    public int devId;
    public int relayId;
    public String name;
}
