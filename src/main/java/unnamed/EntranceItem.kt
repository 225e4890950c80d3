/*
 * Holds the device for an access-control card row as a plain Java field.
 */
package unnamed

import com.videogo.device.IDeviceInfo

class EntranceItem(deviceInfo: IDeviceInfo) {
    @JvmField
    val deviceInfo: IDeviceInfo

    init {
        this.deviceInfo = deviceInfo
    }
}
