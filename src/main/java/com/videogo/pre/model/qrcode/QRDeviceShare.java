/*
 * Holds a single string field, u, with its getter and setter.
 */
package com.videogo.pre.model.qrcode;

public class QRDeviceShare {

    private String u;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }
}
