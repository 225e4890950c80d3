/*
 * Reply with a call status, a version flag and a CallerInfo object.
 */
package com.videogo.pre.http.bean.device.transmission;

import com.videogo.pre.model.device.doorbell.CallerInfo;

public class GetCallStatusResp {

    public int callStatus;
    public int verFlag;
    public CallerInfo callerInfo;
}
