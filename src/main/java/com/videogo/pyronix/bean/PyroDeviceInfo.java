package com.videogo.pyronix.bean;

/**
 * The panel record: its type, firmware version and how many systems, inputs and outputs it
 * takes.
 */
public class PyroDeviceInfo {
    public String deviceType;
    public int majorVersion;
    public int minorVersion;
    public int maxSystem;
    public int maxDefend;
    public int maxOutput;
}
