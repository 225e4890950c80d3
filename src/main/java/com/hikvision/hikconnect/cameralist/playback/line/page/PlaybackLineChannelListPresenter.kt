/*
 * Presenter for a channel list that caps picks at four: it lists devices under a my-device header
 * and keeps only cameras whose isSupported is false and that are not in the view's default list.
 * It then decides whether adding a whole device or one camera would pass the cap, partly filling
 * the view's check list when a device brings too many.
 */
package com.hikvision.hikconnect.cameralist.playback.line.page

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListPresenter
import com.hikvision.hikconnect.others.CameraListUtils
import com.videogo.device.DeviceInfoEx
import com.videogo.device.IDeviceInfo
import unnamed.AndroidpnLog
import unnamed.DeviceState
import unnamed.R

class PlaybackLineChannelListPresenter(
    private val mView: PlaybackLineChannelListContract.View
) : BaseChannelListPresenter(mView), PlaybackLineChannelListContract.Presenter {

    /**
     * Never reassigned here, so the cap stays 4, and getMaxChannelCount reports the same value.
     */
    private var maxSelectCount = 4

    override fun addMyDeviceSection(list: MutableList<Any>) {
        val title = mView.getContext()!!.getString(R.string.my_device)
        addHeader(list, title)
        // A device is shown only if it keeps at least one camera, so devices whose cameras are all
        // supported or all default-checked are left out.
        CameraListUtils.getAllDevices().forEach { device ->
            if (getSelectableCameras(device).isNotEmpty()) {
                list.add(device)
            }
        }
    }

    private fun getSelectableCameras(device: IDeviceInfo): List<DeviceState> {
        // With an empty default list, only the isSupported filter applies.
        val defaultChannelList = mView.getDefaultCheckList()
        return if (defaultChannelList.isEmpty()) {
            device.cameraList.filter { c -> !c.isSupported }
        } else {
            mutableListOf<DeviceState>().apply {
                device.cameraList.filter { c -> !c.isSupported }.forEach { camera ->
                    if (!defaultChannelList.contains(camera)) {
                        add(camera)
                    }
                }
            }
        }
    }

    /**
     * Returns true on the first online selectable camera and false when there is none;
     * interceptAddChannel then lets the add through.
     */
    fun hasCheckedCamera(device: IDeviceInfo): Boolean {
        getSelectableCameras(device).forEach { camera ->
            if (camera.isOnline) {
                return true
            }
        }
        return false
    }

    /**
     * 检查选择框
     */
    override fun interceptAddChannel(device: IDeviceInfo): Boolean {
        AndroidpnLog.logDebug(
            "CollectionLineChannelListPresenter",
            "checkSize : " + mView.getCheckCameraList().size + " defaultSelectSize : " + mView.getDefaultCheckList().size
        )
        if (hasCheckedCamera(device)) {
            return false
        }
        // With 3 checked and 1 default, 4 >= 4 blocks the add outright.
        if (mView.getCheckCameraList().size + mView.getDefaultCheckList().size >= maxSelectCount) {
            return true
        }
        // Example: 1 checked, 1 default and 3 filtered cameras give 5 > 4, so followCount is 2 and
        // only the first two filtered cameras get checked.
        if (getFilteredCameras(device).size + mView.getCheckCameraList().size + mView.getDefaultCheckList().size > maxSelectCount) {
            var followCount =
                maxSelectCount - mView.getCheckCameraList().size - mView.getDefaultCheckList().size
            getFilteredCameras(device).forEach { camera ->
                if (followCount == 0) {
                    // This skips only the current item; the later iterations still run but check
                    // nothing.
                    return@forEach
                }
                mView.checkCamera(camera)
                followCount--
            }

            // After the partial fill, the check list change is announced and the full add is
            // intercepted.
            mView.notifyCheckListChanged()
            return true
        }
        return false
    }

    /**
     * 检查选择框
     */
    override fun interceptAddChannelChild(camera: DeviceState): Boolean {
        AndroidpnLog.logDebug(
            "HomeLineChannelListPresenter",
            "interceptAddChannelChild getCheckedCameraList : " + mView.getCheckCameraList().size
        )
        if (camera.isOnline) {
            return false
        }
        // Blocks an offline camera when it would pass the cap, e.g. 2 default + 2 checked + 1 = 5
        // > 4.
        return mView.getDefaultCheckList().size + mView.getCheckCameraList().size + 1 > maxSelectCount
    }

    private fun filterByType(device: IDeviceInfo, list: List<DeviceState>): List<DeviceState> {
        // Pass-through DeviceInfoEx devices keep only type 1 cameras; other devices keep the list
        // unchanged.
        return if (device is DeviceInfoEx && device.isSupportPassThrough()) {
            list.filter { it.type == 1 }
        } else {
            list
        }
    }

    fun getFilteredCameras(device: IDeviceInfo): List<DeviceState> {
        return filterByType(device, getSelectableCameras(device))
    }

    override fun getMaxChannelCount(): Int {
        return maxSelectCount
    }

    companion object {

        @JvmStatic
        fun isLineDevice(device: IDeviceInfo): Boolean {
            if (device is DeviceInfoEx && device.isSupportPassThrough()) {
                return device.cameraList.any { it.type == 1 }
            }
            return true
        }
    }

    override fun showFavorites(): Boolean {
        return false
    }

    override fun isFilterEnabled(): Boolean {
        return true
    }

    override fun showMemoryChannels(): Boolean {
        return false
    }
    override fun showMyDevices(): Boolean {
        return true
    }
}
