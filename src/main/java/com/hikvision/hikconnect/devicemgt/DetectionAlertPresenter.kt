/*
 * A presenter bound to a View2 that adds nothing to BasePresenter.
 */
package com.hikvision.hikconnect.devicemgt

import com.videogo.app.BasePresenter

class DetectionAlertPresenter(private val view: DetectionAlertContract.View2) : BasePresenter(view
) , DetectionAlertContract.Presenter {

}
