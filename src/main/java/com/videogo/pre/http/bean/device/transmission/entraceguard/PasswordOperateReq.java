/*
 * Request carrying a veriCode string, an operate code and a password string.
 */
package com.videogo.pre.http.bean.device.transmission.entraceguard;

public class PasswordOperateReq {

    public String veriCode;
    public int operate;
    public String password;
}
