/*
 * Pairs the progress screen with its presenter; the view needs only one update that takes a
 * nullable status and a nullable progress.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view

import com.videogo.app.BaseContract

class LanguageSwitchProgressContract {
    interface Presenter : BaseContract.Presenter {
    }

    interface ProgressView : BaseContract.BaseView {
        fun updateProgress(state: Int?, progress: Int?)
    }
}
