/*
 * v3 counterpart of TransmissionResp, returning its payload as one data string.
 */
package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseRespV3;

public class TransmissionRespV3 extends BaseRespV3 {

    public String data;
}
