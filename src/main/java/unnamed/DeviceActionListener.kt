/*
 * Callbacks that list and card managers fire for user actions on devices, channels and favourite
 * groups. In the shown code, only the channel, alarm host, remove and expand callbacks are
 * invoked.
 */
package unnamed

import com.videogo.device.IDeviceInfo

interface DeviceActionListener {
    fun onExpandChanged(position: Int, isExpanded: Boolean)
    fun onChannelClicked(device: IDeviceInfo?, camera: DeviceState?)
    fun onDeviceSelected(device: IDeviceInfo?)
    fun onGroupSelected(group: FavoriteGroup?)
    fun onDeviceUpgrade(device: IDeviceInfo?)
    fun onDeviceRemove(device: IDeviceInfo?)
    fun onRefreshRequested()
    fun onAlarmHostClicked(device: IDeviceInfo?)
    fun onDeviceDelete(device: IDeviceInfo?)
    fun onGroupEdit(group: FavoriteGroup?)
    fun onDeviceShare(device: IDeviceInfo?)
    fun onDeviceRename(device: IDeviceInfo?)
    fun onGroupLongClicked(group: FavoriteGroup?)
    fun onDeviceMove(device: IDeviceInfo?)
    fun onDeviceSettings(device: IDeviceInfo?)
}
