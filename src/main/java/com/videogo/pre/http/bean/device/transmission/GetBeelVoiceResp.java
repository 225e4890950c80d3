/*
 * Reply holding rc plus the auIn and auOut integers, with no base class.
 */
package com.videogo.pre.http.bean.device.transmission;

public class GetBeelVoiceResp {

    public int rc;
    public int auIn;
    public int auOut;
}
