/*
 * Response body returning one content string, shaped like HcNetTransmitReq.
 */
package com.videogo.pre.http.bean.device;

public class HcNetTransmitResp {

    public String content;
}
