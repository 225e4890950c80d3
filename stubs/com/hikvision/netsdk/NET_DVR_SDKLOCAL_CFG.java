// Stand-in for NET_DVR_SDKLOCAL_CFG of the device network SDK (not served): the fields that the project uses.
package com.hikvision.netsdk;

public class NET_DVR_SDKLOCAL_CFG {
    public byte byEnableAbilityParse;
    public byte byCompatibleType;
    public byte[] byProtectKey = new byte[128];
}
