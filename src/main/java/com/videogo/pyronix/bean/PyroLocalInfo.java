package com.videogo.pyronix.bean;

/**
 * What the phone keeps per panel: whether the user chose to save the panel password.
 */
public class PyroLocalInfo {
    public String deviceSerial;
    public boolean savePassword;
}
