/*
 * Callbacks for updates to a favourite group, a device or a channel state.
 */
package unnamed

import com.videogo.device.IDeviceInfo

interface DeviceEventListener {
    fun onGroupUpdated(group: FavoriteGroup?)
    fun onDeviceUpdated(deviceInfo: IDeviceInfo?)
    fun onChannelUpdated(camera: DeviceState?)
}
