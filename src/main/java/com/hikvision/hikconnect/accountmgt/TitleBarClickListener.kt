/*
 * Back button handler that simply finishes the password screen.
 */
package com.hikvision.hikconnect.accountmgt

import android.view.View

/**
 * 标题栏返回按钮：关闭修改密码页面
 */
internal class TitleBarClickListener(private val activity: PswSecurityActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.finish()
    }
}
