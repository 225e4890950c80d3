/*
 * Supplies child rows for an expandable list of devices: a device group expands into the channels
 * from its getCameraList, and each child row is a SearchItem that pairs the device with one
 * channel.
 */
package com.hikvision.hikconnect.cameralist.liveone.line.adapter

import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.BaseExpandMultiItemAdapter
import com.videogo.device.DeviceModel
import com.videogo.device.IDeviceInfo
import unnamed.SearchItem
import unnamed.DeviceState

internal class LiveOneSelectChannelListAdapter : BaseExpandMultiItemAdapter() {

    override fun getChildrenCount(groupPosition: Int): Int {

        val group = getGroup(groupPosition)
        if (group is IDeviceInfo) {
            // 满足条件的单通道设备不展开子项
            if (group.isSingleChannel() && getChannelCount(group) == 1 && group.getDeviceModel() != DeviceModel.DOORDSK) {
                return 0
            }

            return getChannelCount(group)
        }
        return 0
    }

    private fun getChannelCount(device: IDeviceInfo?): Int {
        return if (getChannelList(device) == null) {
            0
        } else getChannelList(device)!!.size
    }

    private fun getChannelList(device: IDeviceInfo?): List<DeviceState>? {
        return if (device != null) {
            device.getCameraList()
        } else null

    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        val group = getGroup(groupPosition)
        if (group is IDeviceInfo) {
            // Out-of-range positions, a null camera list and groups that are not devices all give
            // null.
            if (getChannelList(group) != null && childPosition < getChannelCount(group)) {
                return SearchItem(group, getChannelList(group)?.get(childPosition)!!)
            }
        }
        return null
    }
}
