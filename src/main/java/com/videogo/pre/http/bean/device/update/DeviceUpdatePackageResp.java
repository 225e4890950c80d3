/*
 * BaseRespV3 reply holding one DeviceUpdatePackageInfo in its packageInfo field.
 */
package com.videogo.pre.http.bean.device.update;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.device.update.DeviceUpdatePackageInfo;

public class DeviceUpdatePackageResp extends BaseRespV3 {

    public DeviceUpdatePackageInfo packageInfo;
}
