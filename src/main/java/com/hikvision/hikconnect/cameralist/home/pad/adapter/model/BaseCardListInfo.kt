/*
 * Holds the flat list of entries for a card list. The device constructor puts the device itself
 * first, followed by one SearchItem per camera of that device. The list constructor copies the
 * given entries in order.
 */
package com.hikvision.hikconnect.cameralist.home.pad.adapter.model

import com.videogo.device.IDeviceInfo
import unnamed.SearchItem

/**
 *
 * @Description: pad首页卡片列表集合对象
 */
class BaseCardListInfo {

    //卡片数据列表
    @JvmField
    var items: MutableList<Any> = mutableListOf()

    constructor()
    constructor(deviceInfo: IDeviceInfo) : this() {
        this.items.clear()
        this.items.add(deviceInfo)

        deviceInfo.getCameraList().forEach {
            this.items.add(SearchItem(deviceInfo, it))
        }
    }

    constructor(items: List<Any>) : this() {
        this.items.clear()
        this.items.addAll(items)
    }


}
