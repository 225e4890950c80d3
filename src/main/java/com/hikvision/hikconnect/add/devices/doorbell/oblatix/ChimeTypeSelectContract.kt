package com.hikvision.hikconnect.add.devices.doorbell.oblatix

import com.videogo.app.BaseContract
import com.videogo.pre.http.bean.device.doorbell.ChimeInfo

/**
 * Declares the presenter and view roles for choosing a chime type; the view receives the loaded
 * chime info or a load-failure notice.
 */
interface ChimeTypeSelectContract {
    interface Presenter : BaseContract.Presenter
    interface View2 : BaseContract.BaseView {
        fun showChimeInfo(chimeInfo: ChimeInfo)
        fun showLoadFailed()
    }
}
