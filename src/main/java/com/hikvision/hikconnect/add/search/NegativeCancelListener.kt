/*
 * Dialog button handler that sets the activity's query error code to 0, the value sent with the
 * next add request.
 */
package com.hikvision.hikconnect.add.search

import android.content.DialogInterface

internal class NegativeCancelListener(private val activity: SeriesNumSearchActivity) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, arg1: Int) {
        // 取消后置为0
        SeriesNumSearchActivity.setQueryErrorCode(activity, 0)
    }
}
