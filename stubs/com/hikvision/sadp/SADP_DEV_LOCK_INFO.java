// Stand-in for SADP_DEV_LOCK_INFO of the LAN device search SDK, SADP (not served): the fields that the project uses.
package com.hikvision.sadp;

public class SADP_DEV_LOCK_INFO {
    public byte byRetryTimes;
    public int dwLockTime;
}
