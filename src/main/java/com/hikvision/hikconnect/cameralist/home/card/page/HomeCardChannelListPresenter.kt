/*
 * Turns the base presenter's item list into card rows for the home list. getItems walks the output
 * of buildItems. For each device it emits a title, any model-specific cards, a zero-channel card,
 * and either paired channel cards or the device itself, then a divider. Non-device entries pass
 * through in place. addMemoryChannelSection puts a recent-live header in front of the base class's
 * memory-channel rows.
 */
package com.hikvision.hikconnect.cameralist.home.card.page

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListPresenter
import com.hikvision.hikconnect.cameralist.home.card.adapter.model.DeviceDividerModel
import com.hikvision.hikconnect.others.CameraListUtils
import com.videogo.device.DeviceModel
import com.videogo.device.IDeviceInfo
import unnamed.DeviceState
import unnamed.DeviceCardItem
import unnamed.DeviceTitleItem
import unnamed.EntranceItem
import unnamed.MemoryChannelManager
import unnamed.R
import unnamed.TwoChannelItem
import unnamed.ZeroChannelItem

class HomeCardChannelListPresenter(view: HomeCardChannelListContract.View) : BaseChannelListPresenter(view), HomeCardChannelListContract.Presenter {

    /**
     * These five flags hold fixed values that the overriding getters below return, and none of
     * them is reassigned in this class.
     */
    private var editMode = false

    private var channelCountLimit = 4

    private var cloudDeviceShown = true

    private var localDeviceShown = true

    private var groupShown = true

    override fun getMaxChannelCount(): Int = channelCountLimit

    override fun showMyDevices(): Boolean = cloudDeviceShown

    override fun showMemoryChannels(): Boolean = localDeviceShown

    override fun showFavorites(): Boolean = groupShown

    override fun isFilterEnabled(): Boolean = editMode

    /**
     * Row order per device is title, special cards, zero channel, channels, divider. Adapter
     * positions follow this order exactly.
     */
    override fun getItems(): MutableList<Any> {
        val items = ArrayList<Any>()
        val list = buildItems()
        list.forEach {
            if (it is IDeviceInfo) {
                items.add(DeviceTitleItem(it))
                // SCP and SCP_AXIOM devices get an extra DeviceCardItem right after the title.
                if (it.deviceModel == DeviceModel.SCP || it.deviceModel == DeviceModel.SCP_AXIOM) {
                    items.add(DeviceCardItem(it))
                }
                // Only non-shared DOORDSK devices get an entrance row.
                if (it.deviceModel == DeviceModel.DOORDSK && !it.isShared) {
                    items.add(EntranceItem(it))
                }
                // An SCP_AXIOM device ends here with just a divider, so no zero-channel or channel
                // rows are built for it.
                if (it.deviceModel == DeviceModel.SCP_AXIOM) {
                    items.add(DeviceDividerModel())
                    return@forEach
                }
                // The isNotEmpty checks guard the index-0 access. Cloud devices count as having a
                // zero channel when the first camera has channel number 0 and the device type is
                // not "VIS". Other groups instead check whether the first camera's streamType
                // equals 3.
                var hasZeroChannel = if (it.groupType == IDeviceInfo.GroupTypeEnum.CLOUDDEVICE) {//0通道的情况
                    it.cameraList.isNotEmpty() && it.cameraList[0].channelNo == 0 && "VIS" != it.deviceType
                } else {
                    it.cameraList.isNotEmpty() && it.cameraList[0].streamType == 3
                }
                if (hasZeroChannel) {
                    // Only the first supported camera becomes the zero-channel card, because the
                    // loop breaks after adding it.
                    for (item in it.cameraList) {
                        if (item.isSupported) {
                            items.add(ZeroChannelItem(item, it))
                            break
                        }
                    }
                }
                // With two or more unsupported cameras, they are paired into TwoChannelItems. With
                // zero or one, the device object itself is added.
                if (it.cameraList.filter { c -> !c.isSupported }.size > 1) {
                    val channels = it.cameraList.filter { c -> !c.isSupported }
                    var twoChannelItem: MutableList<DeviceState> = ArrayList<DeviceState>()
                    // Example with five channels: indexes 0 and 1 form a pair, then 2 and 3, and
                    // index 4 is the last element and is emitted alone.
                    channels.forEachIndexed { index, cameraInfo ->
                        if (index % 2 == 0) {
                            // A fresh list is started at each even index, so a pair already handed
                            // to a TwoChannelItem is never changed afterwards.
                            twoChannelItem = ArrayList()
                            twoChannelItem.add(cameraInfo)
                        } else {
                            twoChannelItem.add(cameraInfo)
                        }
                        // A row is emitted once a pair is complete, or at the last channel when an
                        // odd one is left over.
                        if ((index + 1) % 2 == 0 || index == channels.size - 1) {
                            if (twoChannelItem.size == 1) {
                                items.add(TwoChannelItem(twoChannelItem[0], it))
                            } else if (twoChannelItem.size == 2) {
                                items.add(TwoChannelItem(twoChannelItem[0], twoChannelItem[1], it))
                            }
                        }
                    }
                } else {
                    items.add(it)
                }
                // Every device except SCP_AXIOM ends its rows with this divider.
                items.add(DeviceDividerModel())
            } else {
                items.add(it)
            }
        }
        return items
    }

    /**
     * The section is added only if the memory manager holds at least one valid channel and the
     * view still has a context. Otherwise the list is left untouched.
     */
    override fun addMemoryChannelSection(list: MutableList<Any>) {
        val memoryChannels = MemoryChannelManager.getInstance().channels
        val validChannels = CameraListUtils.filterValidChannels(memoryChannels)
        if (validChannels.isNotEmpty()) {
            if (null != view.getContext()) {
                // The header title comes from the recent_live string and is inserted before the
                // base class appends its rows.
                val title = view.getContext()!!.getString(R.string.recent_live)
                addHeader(list, title)
                super.addMemoryChannelSection(list)
            }
        }
    }

}
