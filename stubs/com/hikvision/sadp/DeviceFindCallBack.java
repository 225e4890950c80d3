// Stand-in for DeviceFindCallBack of the LAN device search SDK, SADP (not served).
package com.hikvision.sadp;

public interface DeviceFindCallBack {
    void fDeviceFindCallBack(SADP_DEVICE_INFO info);
}
