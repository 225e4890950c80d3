/*
 * Supplies the children of an expandable device list: each group that is an IDeviceInfo expands
 * into the entries of its camera list, and each child is a SearchItem pairing that device with one
 * entry. getChildrenCount and getChild both read the list through the companion helpers, so a
 * device without a list has zero children and a null child.
 */
package com.hikvision.hikconnect.cameralist.home.line.adapter

import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.BaseExpandMultiItemAdapter
import com.videogo.device.DeviceModel
import com.videogo.device.IDeviceInfo

import unnamed.DeviceState
import unnamed.SearchItem

/**
 * 直播页设备列表Adapter
 */
class HomeLineChannelListAdapter : BaseExpandMultiItemAdapter() {
    override fun getChildrenCount(groupPosition: Int): Int {
        val group = getGroup(groupPosition)
        if (group is IDeviceInfo) {
            val deviceInfo: IDeviceInfo = group
            // DOORDSK devices show every channel, even a lone one; a single-channel device whose
            // list holds exactly 1 entry shows 0, and so does a cloud device with a channel number
            // of 0 or 1.
            return if (deviceInfo.getDeviceModel() === DeviceModel.DOORDSK) {
                getChannelCount(deviceInfo)
            } else if (deviceInfo.isSingleChannel() && getChannelCount(deviceInfo) == 1) {
                0
            } else if (deviceInfo.getGroupType() === IDeviceInfo.GroupTypeEnum.CLOUDDEVICE && deviceInfo.getChannelNumber() <= 1) {
                0
            } else {
                getChannelCount(deviceInfo)
            }
        }
        return 0
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        val group = getGroup(groupPosition)
        var device: IDeviceInfo? = null
        if (group is IDeviceInfo) {
            device = group
            // A position at or past the list end returns null instead of throwing.
            if (getChannels(device) == null || childPosition >= getChannelCount(
                    device
                )
            ) {
                return null
            }
        }
        // Groups that are not IDeviceInfo leave device null, so the result is null.
        return device?.run {
            SearchItem(device, getChannels(device)?.get(childPosition)
                ?: throw java.lang.NullPointerException())
        }
    }

    companion object {
        private fun getChannelCount(deviceInfo: IDeviceInfo): Int {
            // A missing camera list counts as 0 channels.
            return if (getChannels(deviceInfo) == null) 0 else getChannels(deviceInfo)?.size
                ?: throw java.lang.NullPointerException()
        }

        private fun getChannels(deviceInfo: IDeviceInfo?): List<DeviceState?>? {
            return deviceInfo?.run {
                deviceInfo.getCameraList()
            }
        }
    }
}
