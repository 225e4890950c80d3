/*
 * Builds the flat card list for the pad home screen. Device and favorite sections are each wrapped
 * in BaseCardListInfo, then getItems flattens them, padding every section with BlankModel entries
 * so it fills whole rows of PadItemCardParamsCache's column count. Devices that can share a card
 * are batched into a pending group. That group is flushed into its own section whenever a device
 * needing a standalone card appears, and once more at the end, so device order is kept. The
 * cache's titlePositions list is shared state: addMyDeviceSection clears it and getItems appends
 * flat positions to it through fillCardParams.
 */
package com.hikvision.hikconnect.cameralist.home.pad.page

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListPresenter
import com.hikvision.hikconnect.cameralist.home.pad.adapter.model.BaseCardListInfo
import com.hikvision.hikconnect.cameralist.home.pad.adapter.model.BlankModel
import com.hikvision.hikconnect.cameralist.home.pad.common.PadItemCardParamsCache
import com.hikvision.hikconnect.others.CameraListUtils
import com.videogo.device.DeviceModel
import com.videogo.device.IDeviceInfo
import unnamed.FavoriteManager
import unnamed.R
import unnamed.TextHolder

internal class PadHomeChannelListPresenter(view3: PadHomeChannelListContract.ChannelListView): BaseChannelListPresenter(view3),
    PadHomeChannelListContract.Presenter {

    override fun getMaxChannelCount(): Int {
        return 0
    }

    override fun showMyDevices(): Boolean {
        return true
    }

    override fun showFavorites(): Boolean {
        return true
    }

    override fun showMemoryChannels(): Boolean {
        return false
    }

    /**
     * With this false, addMyDeviceSection takes every device from CameraListUtils.getAllDevices()
     * without filtering.
     */
    override fun isFilterEnabled() = false

    override fun addMyDeviceSection(list: MutableList<Any>) {
        val sectionList = arrayListOf<BaseCardListInfo>()
        val deviceList = if (isFilterEnabled()) filterDevicesWithChannels(CameraListUtils.getAllDevices()) else CameraListUtils.getAllDevices()
        if (deviceList.isNotEmpty()) {
            // The header card is added only when there is at least one device; with no devices
            // nothing at all is added to list.
            sectionList.add(BaseCardListInfo(arrayListOf<Any>(TextHolder(view.getContext()!!.getString(R.string.my_device)))))
        }
        // Collects consecutive devices that share one card. For example, online single-camera
        // devices A and B followed by a multi-camera device C yield the sections [A, B] and then
        // [C].
        val group = arrayListOf<IDeviceInfo>()
        // Clears the shared positions before the list is rebuilt; getItems fills them again
        // through fillCardParams.
        PadItemCardParamsCache.getInstance().titlePositions.clear()
        deviceList.forEach { deviceInfo ->
            if (deviceInfo is IDeviceInfo) {
                // Local devices are grouped by camera count alone. Exactly one camera joins the
                // pending group; any other count flushes it and gets a card of its own. Online
                // status is not checked for them.
                if (deviceInfo.getGroupType() === IDeviceInfo.GroupTypeEnum.LOCALDEVICE) {
                    if (deviceInfo.getCameraCount() == 1) {
                        group.add(deviceInfo)
                    } else {
                        flushDeviceGroup(sectionList, group)
                        sectionList.add(BaseCardListInfo(deviceInfo))
                    }
                    return@forEach
                }
                // These device models always get a standalone card, after the pending group is
                // flushed so it stays ahead of them.
                if (deviceInfo.getDeviceModel() === DeviceModel.VIS || deviceInfo.getDeviceModel() === DeviceModel.SCP ||
                        deviceInfo.getDeviceModel() === DeviceModel.SCP_AXIOM || deviceInfo.getDeviceModel() === DeviceModel.DOORDSK ||
                        deviceInfo.getDeviceModel() === DeviceModel.DOORBELL || deviceInfo.getDeviceModel() === DeviceModel.W2S) {
                    flushDeviceGroup(sectionList, group)
                    sectionList.add(BaseCardListInfo(deviceInfo))
                    return@forEach
                }
                // Any other device is grouped only when its online status equals 1 and it has at
                // most one camera.
                if (deviceInfo.getOnlineStatus() == 1 && deviceInfo.getCameraCount() <= 1) {
                    group.add(deviceInfo)
                } else {
                    flushDeviceGroup(sectionList,group)
                    sectionList.add(BaseCardListInfo(deviceInfo))
                }
            }
        }
        // Emits a group still pending after the last device.
        flushDeviceGroup(sectionList, group)
        list.addAll(sectionList)
    }

    override fun addFavoriteSection(list: MutableList<Any>) {
        val sectionList = arrayListOf<BaseCardListInfo>()
        val favoriteManager = FavoriteManager.getInstance()
        val favoriteList = favoriteManager.groups
        // Adds a header and one card holding all favorite groups, or nothing when FavoriteManager
        // has no groups.
        if (favoriteList.isNotEmpty()) {
            sectionList.add(BaseCardListInfo(arrayListOf<Any>(TextHolder(view.getContext()!!.getString(R.string.decice_manage_collection)))))
            sectionList.add(BaseCardListInfo(favoriteList))
            list.addAll(sectionList)
        }
    }

    /**
     * 刷新设备
     * @param sectionList 刷新sectionList
     * @param group 刷新设备组
     */
    private fun flushDeviceGroup(sectionList: MutableList<BaseCardListInfo>, group: MutableList<IDeviceInfo>) {
        // Empties group after wrapping it so the next batch starts fresh; an empty group adds no
        // section.
        if (group.size > 0) {
            sectionList.add(BaseCardListInfo(group))
            group.clear()
        }
    }

    /**
     * 重写 按卡片列表模式获取实际列表
     */
    override fun getItems(): MutableList<Any> {
        val baseItems = buildItems()
        val items = arrayListOf<Any>()
        val cardListQuantity = PadItemCardParamsCache.getInstance().columnCount
        var lastSectionItem: BaseCardListInfo? = null
        baseItems.forEach { sectionItem ->
            if (sectionItem is BaseCardListInfo) {
                // Pads each section to a whole number of rows. With 4 columns, 6 items get 2
                // blanks; 3 items get 1. With 8 items (a multiple) no blanks are added; 0 items
                // get 4 blanks.
                val supplementCardQuantity =
                    if (sectionItem.items.size > cardListQuantity) (cardListQuantity - sectionItem.items.size % cardListQuantity) % cardListQuantity else cardListQuantity - sectionItem.items.size
                addBlankCards(sectionItem.items, supplementCardQuantity)
                // A section whose first item is a TextHolder, and the section right after one,
                // record no positions.
                if (sectionItem.items.size > 0 && sectionItem.items[0] is TextHolder
                    || lastSectionItem != null && lastSectionItem!!.items.size > 0 && lastSectionItem!!.items[0] is TextHolder
                ) {
                    //分组第一个模块为Text 不启用紧凑布局，（各级分组间Text模块 独占一列，不受卡片总列数控制）
                } else {
                    // Records the flat positions of this section's first row, from items.size
                    // through items.size + columns - 1. With 4 columns, a header section takes
                    // items 0-3 and an 8-slot group after it takes items 4-11, skipped because it
                    // follows the header. A following section padded to 4 then records 12, 13, 14
                    // and 15.
                    fillCardParams(cardListQuantity, items.size)
                }
                lastSectionItem = sectionItem
                items.addAll(sectionItem.items)
            }
        }
        return items
    }

    /**
     * 补全模块数量至列数
     */
    private fun addBlankCards(overlaps: MutableList<Any>, supplementCardQuantity: Int) {
        for (i in 0 until supplementCardQuantity) {
            overlaps.add(BlankModel())
        }
    }

    /**
     * 填充自定义卡片参数
     */
    private fun fillCardParams(cardListQuantity: Int, index: Int) {
        val cardParams = PadItemCardParamsCache.getInstance().titlePositions
        for (i in 0 until cardListQuantity) {
            // Positions are offsets into the flattened list returned by getItems, not into the
            // section.
            cardParams.add(i + index)
        }
    }

}
