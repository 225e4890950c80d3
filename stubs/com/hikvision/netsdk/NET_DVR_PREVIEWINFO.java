// Stand-in for NET_DVR_PREVIEWINFO of the device network SDK (not served): the fields that the project uses.
package com.hikvision.netsdk;

public class NET_DVR_PREVIEWINFO {
    public int lChannel;
    public int dwStreamType;
    public int dwLinkMode;
    public int bBlocked;
    public byte byProtoType;
}
