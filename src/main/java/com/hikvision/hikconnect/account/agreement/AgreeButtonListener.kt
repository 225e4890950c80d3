/*
 * Click handler for the agreement screen's agree button: it routes through ARouter to the path
 * held in the activity's nextRouter, using the activity as context, then finishes the agreement
 * screen so it is left off the back stack.
 */
package com.hikvision.hikconnect.account.agreement

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 同意协议：打开调用者指定的下一个页面并关闭本页面
 */
internal class AgreeButtonListener(private val activity: AgreementActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        ARouter.getInstance().build(activity.nextRouter).navigation(activity)
        activity.finish()
    }
}
