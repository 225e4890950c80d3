/*
 * Door control request carrying an operate code and a password string.
 */
package com.videogo.pre.http.bean.device.transmission.entraceguard;

public class DoorControlReq {

    public int operate;
    public String password;
}
