// Stand-in for NET_DVR_IPPARACFG_V40 of the device network SDK (not served): the fields that the project uses.
package com.hikvision.netsdk;

public class NET_DVR_IPPARACFG_V40 {
    public byte[] byAnalogChanEnable = new byte[64];
    public IPCHANINFO[] struIPChanInfo = new IPCHANINFO[64];

    {
        for (int i = 0; i < struIPChanInfo.length; i++) struIPChanInfo[i] = new IPCHANINFO();
    }

    public static class IPCHANINFO {
        public byte byEnable;
    }
}
