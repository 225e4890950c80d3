// Stand-in for NET_DVR_USER_INFO_V30 of the device network SDK (not served): the fields that the project uses.
package com.hikvision.netsdk;

public class NET_DVR_USER_INFO_V30 {
    public byte[] sUserName = new byte[32];
    public byte[] byRemoteRight = new byte[32];
}
