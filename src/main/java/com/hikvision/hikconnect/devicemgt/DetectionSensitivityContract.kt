/*
 * Declares the sensitivity screen's view callbacks for a loaded value and for a retry state.
 */
package com.hikvision.hikconnect.devicemgt

import com.videogo.app.BaseContract

interface DetectionSensitivityContract {

  interface View2 : BaseContract.BaseView {
    fun showSensitivity(senstivity: String)

    fun showRetry()
  }

  interface Presenter : BaseContract.Presenter {
  }
}
