// Stand-in for NET_DVR_USER_V30 of the device network SDK (not served): the fields that the project uses.
package com.hikvision.netsdk;

public class NET_DVR_USER_V30 {
    public NET_DVR_USER_INFO_V30[] struUser = new NET_DVR_USER_INFO_V30[32];

    {
        for (int i = 0; i < struUser.length; i++) struUser[i] = new NET_DVR_USER_INFO_V30();
    }
}
