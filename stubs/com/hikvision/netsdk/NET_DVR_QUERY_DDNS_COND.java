// Stand-in for NET_DVR_QUERY_DDNS_COND of the device network SDK (not served): the fields that the project uses.
package com.hikvision.netsdk;

public class NET_DVR_QUERY_DDNS_COND {
    public byte[] szResolveSvrAddr = new byte[64];
    public byte[] szDevNickName = new byte[64];
    public byte[] szDevSerial = new byte[48];
    public byte[] szClientVersion = new byte[32];
}
