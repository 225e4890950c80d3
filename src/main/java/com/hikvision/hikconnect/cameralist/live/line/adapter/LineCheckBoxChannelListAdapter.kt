/*
 * Supplies children for an expandable device list. Each IDeviceInfo group's children come from its
 * camera list and are handed out as SearchItem pairs of device and camera. A single-channel device
 * with exactly one camera shows no children unless its model is DOORDSK. Non-device groups never
 * have children.
 */
package com.hikvision.hikconnect.cameralist.live.line.adapter

import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.BaseExpandMultiItemAdapter
import com.videogo.device.DeviceModel
import com.videogo.device.IDeviceInfo
import unnamed.DeviceState
import unnamed.SearchItem

internal class LineCheckBoxChannelListAdapter : BaseExpandMultiItemAdapter() {

    override fun getChildrenCount(groupPosition: Int): Int {
        val group = getGroup(groupPosition)
        if (group is IDeviceInfo) {
            if (group.isSingleChannel() && getChildCountOf(group) == 1 && group.getDeviceModel() != DeviceModel.DOORDSK) {
                //只有一个通道的设备不展示子项
                return 0
            }

            return getChildCountOf(group)

        }

        return 0
    }

    private fun getChildCountOf(deviceInfo: IDeviceInfo): Int {

        // A null camera list counts as zero children.
        if (getChildListOf(deviceInfo) == null) {
            return 0
        }
        return getChildListOf(deviceInfo)?.size ?: throw NullPointerException()
    }

    private fun getChildListOf(deviceInfo: IDeviceInfo?): List<DeviceState>? {
        return deviceInfo?.getCameraList()
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        val group = getGroup(groupPosition)
        if (group is IDeviceInfo) {
            val list = getChildListOf(group)
            // Returns null rather than throwing when the position is past the end of the camera
            // list.
            if (list == null || childPosition >= getChildCountOf(group)) {
                return null
            }

            val child = getChildListOf(group)?.get(childPosition) ?: throw NullPointerException()
            // Pairs the device with the camera so the child manager receives both.
            return SearchItem(group, child)
        } else {
            return null
        }
    }
}
