/*
 * Router-provided entry to the device settings screen, which callers can open from a full device
 * info object, a device interface, or only a device serial.
 */
package com.videogo.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.videogo.device.DeviceInfoEx
import com.videogo.device.IDeviceInfo

/**
 * 设备设置入口
 */
interface DeviceSettingService : IProvider {
    fun openDeviceSettings(context: Context, deviceInfoEx: DeviceInfoEx)
    fun openDeviceSettingsForDevice(context: Context, deviceInfo: IDeviceInfo)
    fun openDeviceSettingsBySerial(context: Context, deviceSerial: String)
}
