/*
 * Manager group for DeviceInfoEx rows. getManagerIndex returns 0 for every object, so each row
 * uses the first manager passed in, which the fragment sets to a CheckableDeviceAdapter.
 */
package com.hikvision.hikconnect.cameralist.collection.line.page

import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager
import unnamed.ExpandManagerGroup

class DeviceInfoExViewManager(private val list: ArrayList<ExpandListViewViewHolderManager<*, *>?>,
    managers: ArrayList<ExpandListViewViewHolderManager<*, *>?>): ExpandManagerGroup<Any?>(managers) {
    override fun getManagerIndex(obj: Any?): Int {
        return 0
    }
}
