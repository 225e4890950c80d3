/*
 * Opens the QR-code tips dialog in MODEL_QRCODE mode with only MODEL_LOCAL in its list. As a
 * result, the dialog shows just the view tagged MODEL_LOCAL and hides the rest.
 */
package com.hikvision.hikconnect.qrcode.activity

import android.view.View
import com.hikvision.hikconnect.qrcode.fragment.FindQRCodeTipsDialogFragment

/**
 * 提示点击事件。
 */
class TipsClickListener internal constructor(private val activity: ScanProfileInfoActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val list = ArrayList<Int>()
        list.add(FindQRCodeTipsDialogFragment.MODEL_LOCAL)
        FindQRCodeTipsDialogFragment.newInstance(FindQRCodeTipsDialogFragment.MODEL_QRCODE, list)
            .show(activity.supportFragmentManager, "tips")
    }
}
