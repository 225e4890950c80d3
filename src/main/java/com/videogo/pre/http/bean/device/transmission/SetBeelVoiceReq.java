/*
 * Request pairing an int type with the int value to set for it.
 */
package com.videogo.pre.http.bean.device.transmission;

public class SetBeelVoiceReq {

    public int type;
    public int value;
}
