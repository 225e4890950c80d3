/*
 * Pairs one device with a read-only list of camera states.
 */
package unnamed

import com.videogo.device.IDeviceInfo

class DeviceCameraPair(
    val device: IDeviceInfo,
    val cameras: List<@JvmSuppressWildcards DeviceState>
)
