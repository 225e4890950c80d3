package com.hikvision.hikconnect.devicemgt.transfer

import android.view.View

/**
 * Done: the same as back, to the main screen.
 */
class CompleteClickListener(private val activity: DevTransferSuccessActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
