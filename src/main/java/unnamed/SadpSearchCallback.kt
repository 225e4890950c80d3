/*
 * Receives SADP search results: a matching device, or the end of the search.
 */
package unnamed

import com.videogo.pre.model.device.SadpDeviceInfo

/**
 * sadp 设备搜索接口
 */
interface SadpSearchCallback {
    fun onSearchFinished()

    fun onDeviceFound(device: SadpDeviceInfo)
}
