package unnamed

import com.videogo.device.IDeviceInfo

// store at adapter data list
class SearchItem(val device: IDeviceInfo, val camera: DeviceState)
