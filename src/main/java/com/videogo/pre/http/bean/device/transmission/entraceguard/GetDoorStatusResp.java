/*
 * Door status reply; its error field is named errorCode, not errCode as in sibling replies.
 */
package com.videogo.pre.http.bean.device.transmission.entraceguard;

public class GetDoorStatusResp {

    public int errorCode;
    public int magneticStatus;
}
