/*
 * Reply to the door time request, holding only an errCode int.
 */
package com.videogo.pre.http.bean.device.transmission.entraceguard;

public class DoorTimeOperateResp {

    public int errCode;
}
