/*
 * Sets out what the device-search screen shows: a found device, or a finished search framed as the
 * device not being on the same LAN.
 */
package com.hikvision.hikconnect.add.netconnect.repair.activity

import com.videogo.app.BaseContract
import com.videogo.pre.model.device.SadpDeviceInfo

/**
 * 网络修复主界面管线器
 */
interface RepairFindDeviceContract {

    interface View : BaseContract.BaseView {
        /**
         * 展示设备信息
         */
        fun showDeviceInfo(deviceInfo: SadpDeviceInfo)

        /**
         * 展示不是相同路由器下的设备
         */
        fun showNotInSameLan()

    }

    interface Presenter : BaseContract.Presenter {

    }
}
