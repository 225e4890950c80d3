/*
 * Holds one device with one or two channels for a two-channel row; a null secondChannel means the
 * row has only one channel.
 */
package unnamed

import com.videogo.device.IDeviceInfo

class TwoChannelItem {
    @JvmField
    val firstChannel: DeviceState
    @JvmField
    val deviceInfo: IDeviceInfo
    @JvmField
    var secondChannel: DeviceState? = null

    /**
     * Delegates to the two-argument constructor, then sets the optional second channel.
     */
    constructor(firstChannel: DeviceState, secondChannel: DeviceState?, deviceInfo: IDeviceInfo) : this(firstChannel, deviceInfo) {
        this.secondChannel = secondChannel
    }

    constructor(firstChannel: DeviceState, deviceInfo: IDeviceInfo) {
        this.firstChannel = firstChannel
        this.deviceInfo = deviceInfo
    }
}
