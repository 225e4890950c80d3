/*
 * Expandable list adapter whose groups are devices and whose children are their cameras, with
 * cameras already in the default selection list left out. Child count and child lookup both go
 * through getCameraList, which rebuilds the filtered list on every call.
 */
package unnamed

import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.BaseExpandMultiItemAdapter
import com.videogo.device.DeviceModel
import com.videogo.device.IDeviceInfo

class DeviceCameraExpandAdapter(private val mDefaultSelectList: List<DeviceState>) : BaseExpandMultiItemAdapter() {

    /**
     * Read by getCameraList; it stays true unless the two-argument constructor is used.
     */
    private var useVisibleCameras = true

    // this constructor lists the device's other camera list instead
    constructor(mDefaultSelectList: List<DeviceState>, marker: Byte) : this(mDefaultSelectList) {
        // Only the choice of constructor sets this; the value of marker is never read.
        useVisibleCameras = false
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        val group = getGroup(groupPosition)
        if (group is IDeviceInfo) {
            // A single-channel device with exactly one listed camera shows no children, unless its
            // model is DOORDSK.
            if (group.isSingleChannel() && getCameraCount(group) == 1 && group.deviceModel != DeviceModel.DOORDSK) {
                return 0
            }
            return getCameraCount(group)
        }
        return 0
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        val group = getGroup(groupPosition)
        // Returns a SearchItem pairing the device with the camera at that index of the filtered
        // list; returns null if the group is not a device or the index is past the end.
        if (group is IDeviceInfo && childPosition < getCameraCount(group)) {
            return SearchItem(group, getCameraList(group)[childPosition])
        }
        return null
    }

    private fun getCameraCount(deviceInfo: IDeviceInfo): Int {
        return getCameraList(deviceInfo).size
    }

    private fun getCameraList(deviceInfo: IDeviceInfo): List<DeviceState> {
        val cameras: List<DeviceState> = if (useVisibleCameras) deviceInfo.getCameraList() else deviceInfo.getCameraList()
        if (mDefaultSelectList.isEmpty()) {
            return cameras
        }
        val newList = ArrayList<DeviceState>()
        // Keeps each camera that equals no default entry, so three cameras with one of them in the
        // default list leave two children.
        for (i in cameras.indices) {
            if (!mDefaultSelectList.contains(cameras[i])) {
                newList.add(cameras[i])
            }
        }
        return newList
    }
}
