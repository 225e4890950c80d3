package com.hikvision.hikconnect.cameralist.collection.line.page

import unnamed.ExpandManagerGroup

/**
 * Always selects the first manager, whatever the item.
 */
class DeviceInfoExViewManager(private val list: ArrayList<Any>,
    managers: ArrayList<Any>): ExpandManagerGroup(managers) {
    override fun getManagerIndex(obj: Any?): Int {
        return 0
    }
}
