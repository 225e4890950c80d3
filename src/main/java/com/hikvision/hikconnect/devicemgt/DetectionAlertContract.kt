/*
 * Declares empty view and presenter interfaces that extend the base contract types.
 */
package com.hikvision.hikconnect.devicemgt

import com.videogo.app.BaseContract

interface DetectionAlertContract {
  interface View2: BaseContract.BaseView {
  }

  interface Presenter: BaseContract.Presenter {
  }
}
