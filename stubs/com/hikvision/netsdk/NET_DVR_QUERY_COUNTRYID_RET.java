// Stand-in for NET_DVR_QUERY_COUNTRYID_RET of the device network SDK (not served): the fields that the project uses.
package com.hikvision.netsdk;

public class NET_DVR_QUERY_COUNTRYID_RET {
    public byte[] szResolveSvrAddr = new byte[64];
    public byte[] szAlarmSvrAddr = new byte[64];
}
