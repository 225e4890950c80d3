/*
 * Request pairing an operate code with the subsystem index subsysIdx.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class SetSubSystemStatusReq {

    public int operate;
    public int subsysIdx;
}
