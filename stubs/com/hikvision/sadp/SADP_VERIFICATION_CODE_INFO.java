// Stand-in for SADP_VERIFICATION_CODE_INFO of the LAN device search SDK, SADP (not served): the fields that the project uses.
package com.hikvision.sadp;

public class SADP_VERIFICATION_CODE_INFO {
    public int dwSize;
    public byte[] szPassword = new byte[16];
    public byte[] szVerificationCode = new byte[32];
}
