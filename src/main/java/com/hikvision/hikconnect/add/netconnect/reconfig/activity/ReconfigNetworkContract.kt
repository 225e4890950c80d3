/*
 * Declares the view and presenter roles of the reconfiguration screen, neither adding anything to
 * the base contracts.
 */
package com.hikvision.hikconnect.add.netconnect.reconfig.activity

import com.videogo.app.BaseContract

/**
 * Description: 重新配置设备入网契约类
 */
interface ReconfigNetworkContract {

    interface View : BaseContract.BaseView

    interface Presenter : BaseContract.Presenter {

    }

}
