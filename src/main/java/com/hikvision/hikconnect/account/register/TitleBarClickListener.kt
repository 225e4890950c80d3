/*
 * Click listener for register screens that finishes the activity it was given when its view is
 * clicked.
 */
package com.hikvision.hikconnect.account.register

import android.view.View
import com.hikvision.hikconnect.account.register.base.RegisterBaseActivity

internal class TitleBarClickListener(private val activity: RegisterBaseActivity):View.OnClickListener{
    override fun onClick(v: View) {
        activity.finish()
    }

}
