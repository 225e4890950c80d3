// Stand-in for SADP_HCPLATFORM_STATUS_INFO of the LAN device search SDK, SADP (not served): the fields that the project uses.
package com.hikvision.sadp;

public class SADP_HCPLATFORM_STATUS_INFO {
    public int dwSize;
    public byte byEnableHCPlatform;
    public byte[] szPassword = new byte[16];
}
