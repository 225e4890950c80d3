package unnamed

import com.videogo.device.IDeviceInfo

/**
 * One row of up to two channels of the same device; a null secondChannel makes the second slot
 * invisible.
 */
class TwoChannelItem {
    @JvmField
    val firstChannel: CameraInfo
    @JvmField
    val deviceInfo: IDeviceInfo
    @JvmField
    var secondChannel: CameraInfo? = null

    /**
     * This delegates to the two-argument constructor, then sets the optional second channel, which
     * may be null.
     */
    constructor(firstChannel: CameraInfo, secondChannel: CameraInfo?, deviceInfo: IDeviceInfo) : this(firstChannel, deviceInfo) {
        this.secondChannel = secondChannel
    }

    constructor(firstChannel: CameraInfo, deviceInfo: IDeviceInfo) {
        this.firstChannel = firstChannel
        this.deviceInfo = deviceInfo
    }
}
