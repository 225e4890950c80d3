// Stand-in for NET_DVR_COMPRESSIONCFG_V30 of the device network SDK (not served): the fields that the project uses.
package com.hikvision.netsdk;

public class NET_DVR_COMPRESSIONCFG_V30 {
    public NET_DVR_COMPRESSION_INFO_V30 struNormHighRecordPara = new NET_DVR_COMPRESSION_INFO_V30();
}
