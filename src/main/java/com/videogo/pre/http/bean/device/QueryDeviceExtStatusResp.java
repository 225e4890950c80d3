/*
 * Old-style response with a nested extended status object holding one int, callingenable.
 */
package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseResp;

public class QueryDeviceExtStatusResp extends BaseResp {

    public DeviceExtStatusInfo deviceExtStatusInfo;

    public static class DeviceExtStatusInfo {
        public int callingenable;
    }
}
