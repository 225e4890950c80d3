// Stand-in for NET_DVR_DEVICEINFO_V30 of the device network SDK (not served): the fields that the project uses.
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
    public byte[] sSerialNumber = new byte[48];
    public byte byAlarmOutPortNum;
    public byte byDVRType;
    public byte byChanNum;
    public byte byStartChan;
    public byte byIPChanNum;
    public byte byHighDChanNum;
    public byte byStartDChan;
    public byte byStartDTalkChan;
    public byte byZeroChanNum;
}
