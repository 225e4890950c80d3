/*
 * Finishes the profile scan activity it was built with, whatever view is clicked.
 */
package com.hikvision.hikconnect.qrcode.activity

import android.view.View

/**
 * 返回——关闭扫描名片界面
 */
class BackClickListener internal constructor(private val activity: ScanProfileInfoActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.finish()
    }
}
