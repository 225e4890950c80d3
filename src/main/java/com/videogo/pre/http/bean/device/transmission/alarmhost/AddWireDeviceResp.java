/*
 * Reply carrying only an int error code, with no base class.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class AddWireDeviceResp {

    public int errCode;
}
