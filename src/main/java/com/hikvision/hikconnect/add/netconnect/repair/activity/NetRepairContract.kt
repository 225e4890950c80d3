/*
 * Sets out how the network-repair screen and its presenter talk: the view shows the repair steps
 * and whichever outcome the presenter reports, and the presenter side adds nothing beyond the base
 * contract.
 */
package com.hikvision.hikconnect.add.netconnect.repair.activity

import com.videogo.app.BaseContract
import unnamed.AddDeviceOperate
import unnamed.NetRepairConfigOperate
import unnamed.RedirectOperate
import unnamed.SearchDeviceOnServerOperate

/**
 * 网络修复页面管控器
 */
interface  NetRepairContract {


    /**
     * Of the four steps passed to showOperates, the setup and result steps may be null. The
     * countdown arrives in whole seconds from the presenter's two-minute timer, on the main
     * thread.
     */
    interface View : BaseContract.BaseView {

        /**
         * 展示操作
         */
        fun showOperates(
            netRepairOperate: NetRepairConfigOperate,
            operateSearchDevice: SearchDeviceOnServerOperate,
            operateSetup: AddDeviceOperate?,
            operateResult: RedirectOperate?
        )

        /**
         * 展示没有找到设备
         *
         */
        fun showDeviceNotFound()

        /**
         * 展示失败
         *
         */
        fun showFailure()

        /**
         * 展示加载中
         */
        override fun showLoading()

        /**
         * 展示超时
         */
        fun showTimeout()

        /**
         * 展示倒计时
         */
        fun showCountDown(second: Int)
    }
    interface Presenter : BaseContract.Presenter {

    }
}
