/*
 * Handles the confirm button of the terminal-limit dialog. It stores validation type 4 and the
 * parsed over-limit response, which may be null, in TerminalBindCache, then routes to
 * /main/terminal/list from the login activity.
 */
package com.hikvision.hikconnect.account.login

import android.content.DialogInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.pre.http.bean.account.TerminalBIndOverMaxResp

import unnamed.TerminalBindCache

class OverMaxConfirmListener(
    private val activity: LoginActivity,
    private val resp: TerminalBIndOverMaxResp?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        TerminalBindCache.getInstance().let {
            it.validateType = 4
            it.overMaxResp = resp
        }
        ARouter.getInstance().build("/main/terminal/list")
            .navigation(activity)
    }
}
