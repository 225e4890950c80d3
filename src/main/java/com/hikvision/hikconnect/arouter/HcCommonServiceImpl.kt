/*
 * Keeps the context given to init and offers helpers for local devices, EntraceDoorOperateDialog
 * and a pending LiveViewAction request.
 */
package com.hikvision.hikconnect.arouter

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity
import com.hikvision.hikconnect.pre.entraceguard.EntraceDoorOperateDialog
import com.elvoro.iVMS.entity.LocalDevice
import com.videogo.arouter.IHcCommonService
import com.videogo.device.DeviceInfoEx
import com.videogo.device.IDeviceInfo
import unnamed.LiveViewAction
import unnamed.UriRequest

@Route(group = "hikconnect", path = "/service/common")
class HcCommonServiceImpl : IHcCommonService {

    /**
     * Null until init runs; initHcCommon dereferences it with !!, so calling that first throws
     * NullPointerException.
     */
    private var context: Context? = null

    override fun init(context: Context) {
        this.context = context
    }

    override fun openHcCommonForDevice(o: IDeviceInfo) {
        // The unchecked cast throws ClassCastException for any device that is not a LocalDevice.
        val device = o as LocalDevice
        AddDeiceHomeActivity.setLocalDevice(device)
    }

    override fun openHcCommon(activity: Activity, device: DeviceInfoEx) {
        val status = device.deviceExtStatus
        val masterType = status.masterType
        // masterType 1 gives queryStatus 0; every other value gives 1.
        val queryStatus = if (masterType == 1) 0 else 1
        EntraceDoorOperateDialog(activity, device, queryStatus)
    }

    override fun initHcCommon() {
        // Only a pending LiveViewAction request is consumed; when none exists nothing happens.
        val request = UriRequest.find(LiveViewAction::class.java)
        if (request != null) {
            request.consume(context!!)
        }
    }

}
