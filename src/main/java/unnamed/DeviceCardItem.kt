/*
 * Holds the device for a device card row as a plain Java field.
 */
package unnamed

import com.videogo.device.IDeviceInfo

class DeviceCardItem(deviceInfo: IDeviceInfo) {
    @JvmField
    val deviceInfo: IDeviceInfo

    init {
        this.deviceInfo = deviceInfo
    }
}
