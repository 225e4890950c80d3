/*
 * Old-style response returning its payload as one data string.
 */
package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseResp;

public class TransmissionResp extends BaseResp {

    public String data;
}
