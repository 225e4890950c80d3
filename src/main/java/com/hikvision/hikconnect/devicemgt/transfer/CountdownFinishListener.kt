/*
 * Passes the timer's timeout to the view as a zero count, which re-enables the resend link.
 */
package com.hikvision.hikconnect.devicemgt.transfer

import unnamed.TimeoutPollTask.TimeoutListener

class CountdownFinishListener(private val presenter: DevTransferVerifyCodePresenter): TimeoutListener {
    override fun onTimeout() {
        presenter.view.showCountdown(0)
    }
}
