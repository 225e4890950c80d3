/*
 * Handles the confirm button of the device-validation dialog. It writes validation type 1 and the
 * contact type and fuzzyContact from the given TerminalBindUserInfo into the shared
 * TerminalBindCache. Only after that does it route to /main/terminal/validate with
 * validate_is_bind set to true.
 */
package com.hikvision.hikconnect.account.login

import android.content.DialogInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo

import unnamed.TerminalBindCache

class BindValidateConfirmListener(
    private val activity: LoginActivity,
    private val info: TerminalBindUserInfo
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        TerminalBindCache.getInstance().let {
            it.validateType = 1
            it.contactType = info.type
            it.contactValue = info.fuzzyContact
        }
        ARouter.getInstance().build("/main/terminal/validate")
            .withBoolean(
                "validate_is_bind",
                true
            )
            .navigation(activity)
    }
}
