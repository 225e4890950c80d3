/*
 * Pairs a device with an optional channel state. Device ids are read straight from the device, and
 * channel values fall back to -1 when no channel is given.
 */
package com.videogo.pre.model.camera

import com.videogo.device.DeviceInfoEx
import com.videogo.device.IDeviceInfo
import unnamed.DeviceState

/**
 * 设备通道组合
 */
class DeviceCameraPair(val device: IDeviceInfo, val camera: DeviceState?) {
    /**
     * 设备序列号
     */
    val deviceSerial: String
        get() = device.deviceSerial

    /**
     * 设备在本地的数据库id
     */
    val deviceDbId: Long
        get() = device.deviceDbId

    val channelNo: Int
        get() = camera?.getChannelNo() ?: -1

    val channelType: Int
        get() = camera?.getStreamType() ?: -1

    /**
     * True for any device that is not a DeviceInfoEx.
     */
    val isLocalDevice: Boolean
        get() = device !is DeviceInfoEx
}
