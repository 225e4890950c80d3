/*
 * Reply with an errCode and an armType; both int fields stay 0 unless set.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class SetDefendGuardResp {

    public int errCode;
    public int armType;
}
