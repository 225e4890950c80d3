// Stand-in for NET_DVR_ACTIVATECFG of the device network SDK (not served): the fields that the project uses.
package com.hikvision.netsdk;

public class NET_DVR_ACTIVATECFG {
    public byte[] sPassword = new byte[16];
}
