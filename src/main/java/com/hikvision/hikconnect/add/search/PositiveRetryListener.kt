/*
 * Dialog button handler that sets the query error code to 1, then adds the device if a verify code
 * is already held, or else opens the verify-code dialog.
 */
package com.hikvision.hikconnect.add.search

import android.content.DialogInterface
import android.text.TextUtils

/**
 * 确定添加
 */
internal class PositiveRetryListener(private val activity: SeriesNumSearchActivity) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, arg1: Int) {
        SeriesNumSearchActivity.setQueryErrorCode(activity, 1)
        if (!TextUtils.isEmpty(SeriesNumSearchActivity.getVerifyCode(activity))) {
            SeriesNumSearchActivity.startAddDevice(activity)
        } else {
            SeriesNumSearchActivity.showVerifyCode(activity)
        }
    }
}
