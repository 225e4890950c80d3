/*
 * Receives a matching device from SadpSearchHelper, or notice that its countdown ended.
 */
package unnamed

import com.videogo.pre.model.device.SadpDeviceInfo

interface SadpSearchListener {
    fun onDeviceFound(deviceInfo: SadpDeviceInfo)
    fun onSearchFinished()
}
