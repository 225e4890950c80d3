// Stand-in for DeviceFindCallBack of the LAN device search SDK, SADP (not served): the members that the project calls.
package com.hikvision.sadp;

public interface DeviceFindCallBack {
}
