/*
 * Toggles the registration mode on each tap: phone becomes email, and any other value becomes
 * phone. updateRegisterType then swaps the visible layout and the labels.
 */
package com.hikvision.hikconnect.account.register

import android.view.View
import com.hikvision.hikconnect.account.register.base.RegisterBaseActivity

internal class SwitchRegisterTypeClickListener(private val activity: RegisterAccountActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val registerType = if (activity.registerType == RegisterBaseActivity.phoneKey)
            RegisterBaseActivity.emailKey
        else
            RegisterBaseActivity.phoneKey
        activity.updateRegisterType(registerType)
    }
}
