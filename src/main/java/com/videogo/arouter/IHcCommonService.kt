/*
 * Router-provided service that sets up HcCommon and opens it for a device, with or without a
 * calling activity.
 */
package com.videogo.arouter

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.videogo.device.DeviceInfoEx
import com.videogo.device.IDeviceInfo

interface IHcCommonService: IProvider {
    fun initHcCommon()
    fun openHcCommonForDevice(deviceInfo: IDeviceInfo)

    fun openHcCommon(activity: Activity, deviceInfoEx: DeviceInfoEx)
}
