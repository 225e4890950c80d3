/*
 * Holds the device for a device title row as a plain Java field.
 */
package unnamed

import com.videogo.device.IDeviceInfo

class DeviceTitleItem(deviceInfo: IDeviceInfo) {
    @JvmField
    val deviceInfo: IDeviceInfo

    init {
        this.deviceInfo = deviceInfo
    }
}
