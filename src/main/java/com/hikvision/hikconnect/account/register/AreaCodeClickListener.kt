/*
 * Opens the area selection page through ARouter for a result with request code 4098, and also
 * passes 4098 as the requestCode extra; the register activity must check for that same code when
 * the result comes back.
 */
package com.hikvision.hikconnect.account.register

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 切换区号：打开区域选择，点击条目直接返回（请求码 4098，结果在 onActivityResult 中读取）
 */
internal class AreaCodeClickListener(private val activity: RegisterAccountActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        ARouter.getInstance()
            .build("/account/areaSelection")
            .withInt("requestCode", 4098)
            .navigation(activity, 4098)
    }
}
