/*
 * BaseResp reply carrying a list of DeviceChannelNetInfo entries; the list field is null until
 * set.
 */
package com.videogo.pre.http.bean.device.transmission.w2s;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.device.DeviceChannelNetInfo;
import java.util.List;

public class DeviceChanelNetInfoResp extends BaseResp {

    public List<DeviceChannelNetInfo> deviceChannelNetInfos;
}
