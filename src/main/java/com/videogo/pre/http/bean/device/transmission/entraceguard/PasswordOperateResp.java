/*
 * Password operation reply holding only an errCode int, 0 unless set.
 */
package com.videogo.pre.http.bean.device.transmission.entraceguard;

public class PasswordOperateResp {

    public int errCode;
}
