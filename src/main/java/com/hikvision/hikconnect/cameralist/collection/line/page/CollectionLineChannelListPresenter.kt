/*
 * Supplies the channel-list logic for this page. It fixes which sections the base list shows and
 * caps the selection at 32 cameras. Preselected cameras and newly checked cameras count toward
 * that cap together. It reads both lists from the view, and checkCamera and notifyCheckListChanged
 * can change the view's selection. Preselected cameras are left out of every device's selectable
 * list. Devices with no camera left outside the preselection are dropped from the list.
 */
package com.hikvision.hikconnect.cameralist.collection.line.page

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListPresenter
import com.hikvision.hikconnect.others.CameraListUtils
import com.videogo.device.IDeviceInfo
import unnamed.AndroidpnLog
import unnamed.DeviceState
import unnamed.R

class CollectionLineChannelListPresenter(private val mView: CollectionLineChannelListContract.CollectionLineChannelListView)
    : BaseChannelListPresenter(mView),
    CollectionLineChannelListContract.Presenter {

    /**
     * These are fixed answers to the base presenter's section queries, and none is reassigned
     * here.
     */
    private var expandedFlag = true
    private var windowFlag = false
    private var visibleFlag = false
    private var selectFlag = true
    private var maxSelectCount = 32

    companion object {}

    override fun getMaxChannelCount(): Int {
        return maxSelectCount
    }


    override fun showFavorites(): Boolean {
        return expandedFlag
    }

    override fun showMemoryChannels(): Boolean {
        return windowFlag
    }

    override fun isFilterEnabled(): Boolean {
        return visibleFlag
    }

    override fun showMyDevices(): Boolean {
        return selectFlag
    }

    /**
     * Adds the header first, then only devices that still have at least one selectable camera.
     */
    override fun addMyDeviceSection(list: MutableList<Any>) {
        addHeader(list, mView.getContext()!!.getString(R.string.my_device))
        val deviceList = CameraListUtils.getAllDevices()
        for (i in 0 until deviceList.size) {
            val iDeviceInfo = deviceList[i]
            if (getCameraList(iDeviceInfo).isNotEmpty()) {
                list.add(iDeviceInfo)
            }
        }
    }

    // cameras of the device that are not already in the default selection
    fun getCameraList(deviceInfo: IDeviceInfo): List<DeviceState> {
        val defaultCheckList = mView.getDefaultCheckList()
        // With no preselection, the device's own camera list is returned as is.
        if (defaultCheckList.size == 0) {
            return deviceInfo.getCameraList()
        }
        val arrayList = ArrayList<DeviceState>()
        for (i in 0 until deviceInfo.getCameraList().size) {
            val state = deviceInfo.getCameraList()[i]
            // Uses contains, so DeviceState equality decides which cameras count as preselected.
            if (!defaultCheckList.contains(state)) {
                arrayList.add(state)
            }
        }
        return arrayList
    }

    /**
     * isOnline is read as the checked marker, here and in the fragment.
     */
    fun hasCheckedCamera(deviceInfo: IDeviceInfo): Boolean {
        val it = getCameraList(deviceInfo).iterator()
        while (it.hasNext()) {
            if (it.next().isOnline) {
                return true
            }
        }
        return false
    }

    override fun interceptAddChannel(device: IDeviceInfo): Boolean {
        AndroidpnLog.logDebug(
            "CollectionLineChannelListPresenter", "checkSize : " + mView.getCheckCameraList().size
                    + " defaultSelectSize : " + mView.getDefaultCheckList().size
        )
        // A device with any checked camera passes at once, so the fragment's tap can uncheck it
        // without a cap check.
        if (hasCheckedCamera(device)) {
            return false
        }
        // The cap is already reached, so nothing is checked and the tap is refused.
        if (mView.getCheckCameraList().size + mView.getDefaultCheckList().size >= maxSelectCount) {
            return true
        }
        // The whole device fits, so the fragment checks all of its cameras itself.
        if (getCameraList(device).size + mView.getCheckCameraList().size + mView.getDefaultCheckList().size <= maxSelectCount) {
            return false
        }
        // select only as many cameras as still fit under the limit
        val size =
            (maxSelectCount - mView.getCheckCameraList().size) - mView.getDefaultCheckList().size
        // Example with the cap of 32: with 10 preselected, 15 checked and a device of 10 cameras,
        // size is 32 - 15 - 10 = 7. The first 7 cameras are checked here.
        var i = 0
        for (state in getCameraList(device)) {
            if (size == i) {
                break
            }
            mView.checkCamera(state)
            i++
        }
        mView.notifyCheckListChanged()
        // Returns true even after checking some cameras, so the fragment still redraws and shows
        // the cap toast.
        return true
    }

    override fun interceptAddChannelChild(state: DeviceState): Boolean {
        AndroidpnLog.logDebug(
            "HomeLineChannelListPresenter",
            "interceptAddChannelChild getCheckedCameraList : " + mView.getCheckCameraList().size
        )
        // Only an unchecked channel can be blocked. Example: 20 preselected plus 12 checked is 32,
        // and adding one makes 33, which is over 32, so the tap is refused. Unchecking is never
        // blocked.
        return !state.isOnline && mView.getDefaultCheckList().size + mView.getCheckCameraList().size + 1 > maxSelectCount
    }


}
