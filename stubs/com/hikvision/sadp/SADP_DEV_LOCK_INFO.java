// Stand-in for SADP_DEV_LOCK_INFO of the LAN device search SDK, SADP (not served): the members that the project calls.
package com.hikvision.sadp;

public class SADP_DEV_LOCK_INFO {
}
