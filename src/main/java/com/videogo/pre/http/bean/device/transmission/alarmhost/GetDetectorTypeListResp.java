/*
 * Reply with an int error code and the detector type held as one string.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class GetDetectorTypeListResp {

    public int errCode;
    public String detecType;
}
