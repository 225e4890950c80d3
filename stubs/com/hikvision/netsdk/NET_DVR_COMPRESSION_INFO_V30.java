// Stand-in for NET_DVR_COMPRESSION_INFO_V30 of the device network SDK (not served): the fields that the project uses.
package com.hikvision.netsdk;

public class NET_DVR_COMPRESSION_INFO_V30 {
    public byte byVideoEncType;
    public byte byResolution;
    public int dwVideoBitrate;
    public int dwVideoFrameRate;
}
