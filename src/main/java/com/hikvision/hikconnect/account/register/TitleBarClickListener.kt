package com.hikvision.hikconnect.account.register

import android.view.View

/**
 * The title bar back button just closes this screen.
 */
internal class TitleBarClickListener(private val activity: RegisterSetPasswordActivity):View.OnClickListener{
    override fun onClick(v: View) {
        activity.finish()
    }

}
