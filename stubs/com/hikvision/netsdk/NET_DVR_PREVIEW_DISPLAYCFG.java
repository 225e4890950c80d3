// Stand-in for NET_DVR_PREVIEW_DISPLAYCFG of the device network SDK (not served): the fields that the project uses.
package com.hikvision.netsdk;

public class NET_DVR_PREVIEW_DISPLAYCFG {
    public byte byMountType;
}
