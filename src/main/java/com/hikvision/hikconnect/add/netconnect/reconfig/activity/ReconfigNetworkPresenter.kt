package com.hikvision.hikconnect.add.netconnect.reconfig.activity

import com.videogo.app.BasePresenter

/**
 * Description: 重新配置设备入网Presenter
 */
class ReconfigNetworkPresenter(
        private val view: ReconfigNetworkContract.View
) : BasePresenter(view), ReconfigNetworkContract.Presenter {



}
