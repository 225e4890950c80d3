/*
 * Decides whether a given channel state or device is shown.
 */
package unnamed

import com.videogo.device.IDeviceInfo

interface DeviceFilter {
    fun isChannelVisible(pair: DeviceState): Boolean
    fun isDeviceVisible(pair: IDeviceInfo): Boolean
}
