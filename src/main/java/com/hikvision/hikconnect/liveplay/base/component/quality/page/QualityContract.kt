/*
 * Pairs a quality-page view, notified through onQualityChanged, with a marker presenter interface.
 */
package com.hikvision.hikconnect.liveplay.base.component.quality.page

import com.videogo.app.BaseContract

interface QualityContract {

    interface View : BaseContract.BaseView {

        fun onQualityChanged()

    }

    interface Presenter : BaseContract.Presenter

}
