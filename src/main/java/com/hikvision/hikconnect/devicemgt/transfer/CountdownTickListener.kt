/*
 * Forwards each elapsed-seconds tick from the timer straight to the view's countdown display.
 */
package com.hikvision.hikconnect.devicemgt.transfer

import unnamed.SecondsListener

class CountdownTickListener(private val presenter: DevTransferVerifyCodePresenter) : SecondsListener {
    override fun onSecondsElapsed(seconds: Long) {
        presenter.view.showCountdown(seconds)
    }
}
