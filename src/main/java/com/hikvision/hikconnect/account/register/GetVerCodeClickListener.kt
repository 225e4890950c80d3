/*
 * Handles taps on the get-verification-code button. It reads the phone or email field according to
 * the activity's current registerType and removes spaces. It then either asks the presenter for a
 * code or shows a toast when the field is empty.
 */
package com.hikvision.hikconnect.account.register

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.hikvision.hikconnect.account.register.base.RegisterBaseActivity
import unnamed.R

/**
 * 获取验证码的事件
 */
internal class GetVerCodeClickListener(private val activity: RegisterAccountActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        if (activity.registerType== RegisterBaseActivity.phoneKey) {
            val phone = activity.findViewById<EditText>(R.id.phone_et).text.toString().replace(" ", "")
            if (!TextUtils.isEmpty(phone)) {
                // The request value is the area's telephone code placed directly before the
                // digits, with no separator. For example, code "44" and input "7700 900" give
                // "447700900".
                activity.presenter.requestVerCode(activity.areaItem?.telephoneCode!! + phone)
            } else {
                activity.showToastResource(R.string.register_phone_number_is_null)
            }
        } else {
            val email = activity.findViewById<EditText>(R.id.email_et).text.toString().replace(" ", "")
            if (!TextUtils.isEmpty(email)) {
                activity.presenter.requestVerCode(email)
            } else {
                activity.showToastResource(R.string.register_email_is_null)
            }
        }
    }
}
