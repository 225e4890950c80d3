/*
 * Pairs the presenter with the view callbacks that both chime activities implement to learn the
 * save result.
 */
package com.hikvision.hikconnect.add.devices.doorbell.oblatix

import com.videogo.app.BaseContract

interface ChimeNoInstallContract {
    interface Presenter : BaseContract.Presenter

    interface View2 : BaseContract.BaseView {
        fun onSetSuccess(duration: Int)
        fun showError()
    }
}
