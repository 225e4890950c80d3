/*
 * Request body holding a single content string for HcNet transmission.
 */
package com.videogo.pre.http.bean.device;

public class HcNetTransmitReq {

    public String content;
}
