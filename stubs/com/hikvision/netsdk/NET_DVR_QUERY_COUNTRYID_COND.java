// Stand-in for NET_DVR_QUERY_COUNTRYID_COND of the device network SDK (not served): the fields that the project uses.
package com.hikvision.netsdk;

public class NET_DVR_QUERY_COUNTRYID_COND {
    public short wCountryID;
    public byte[] szSvrAddr = new byte[64];
    public byte[] szClientVersion = new byte[32];
}
