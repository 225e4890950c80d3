/*
 * Request carrying a doorOpenTime value together with an operate code.
 */
package com.videogo.pre.http.bean.device.transmission.entraceguard;

public class DoorTimeOperateReq {

    public int doorOpenTime;
    public int operate;
}
