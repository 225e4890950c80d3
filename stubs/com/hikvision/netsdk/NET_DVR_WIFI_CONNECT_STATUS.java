// Stand-in for NET_DVR_WIFI_CONNECT_STATUS of the device network SDK (not served): the fields that the project uses.
package com.hikvision.netsdk;

public class NET_DVR_WIFI_CONNECT_STATUS {
    public byte byCurStatus;
    public int dwErrorCode;
}
