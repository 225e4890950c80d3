package unnamed

import com.videogo.camera.CameraInfoEx

import com.videogo.device.IDeviceInfo

/**
 * Row item for a device's channel-zero card; the device is kept so clicks can report both the
 * device and the channel.
 */
class ZeroChannelItem {
    @JvmField
    val channel: CameraInfoEx
    @JvmField
    val deviceInfo: IDeviceInfo

    constructor(channel: CameraInfoEx, deviceInfo: IDeviceInfo) {
        this.channel = channel
        this.deviceInfo = deviceInfo
    }
}
