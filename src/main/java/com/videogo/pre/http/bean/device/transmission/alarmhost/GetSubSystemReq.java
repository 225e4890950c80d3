/*
 * Request selecting one subsystem by its index.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class GetSubSystemReq {

    public int subsysIdx;
}
