/*
 * Reply with errCode and armType ints, the same shape as SetDefendGuardResp.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class SetSubSystemStatusResp {

    public int errCode;
    public int armType;
}
