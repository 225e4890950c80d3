/*
 * Request carrying a subsystem index with its enterDelay and exitDelay int values.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class SetSystemDelayReq {

    public int subsysIdx;
    public int enterDelay;
    public int exitDelay;
}
