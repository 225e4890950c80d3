package com.hikvision.hikconnect.devicemgt.transfer

import android.content.Intent
import android.view.View
import com.hikvision.hikconnect.qrcode.activity.ScanProfileInfoActivity

/**
 * Scans the receiving account's profile code; the result (request 1, extra "data") fills the
 * account in onResume.
 */
class ScanClickListener(private val fragment: TransferExcuteFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = fragment.activity ?: return
        fragment.startActivityForResult(Intent(context, ScanProfileInfoActivity::class.java), 1)
    }
}
