/*
 * Pairs a channel with the device it belongs to for a channel-zero card row.
 */
package unnamed

import com.videogo.device.IDeviceInfo

class ZeroChannelItem {
    @JvmField
    val channel: DeviceState
    @JvmField
    val deviceInfo: IDeviceInfo

    constructor(channel: DeviceState, deviceInfo: IDeviceInfo) {
        this.channel = channel
        this.deviceInfo = deviceInfo
    }
}
