/*
 * Dialog button handler that drops the held verify code and reopens the verify-code dialog so it
 * can be entered again.
 */
package com.hikvision.hikconnect.add.search

import android.content.DialogInterface

/**
 * 清除已输入验证码
 */
internal class ResetSearchListener(private val activity: SeriesNumSearchActivity) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, arg1: Int) {
        SeriesNumSearchActivity.setVerifyCode(activity, null)
        SeriesNumSearchActivity.showVerifyCode(activity)
    }
}
