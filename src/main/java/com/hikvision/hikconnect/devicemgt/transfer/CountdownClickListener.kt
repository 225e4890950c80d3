package com.hikvision.hikconnect.devicemgt.transfer

import android.view.View

/**
 * The resend link, clickable once the countdown is over: asks for a new code, with the loading
 * dialog.
 */
class CountdownClickListener(private val fragment: DevTransferVerifyCodeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        DevTransferVerifyCodeFragment.presenterOf(fragment).requestVerifyCode(false)
    }
}
