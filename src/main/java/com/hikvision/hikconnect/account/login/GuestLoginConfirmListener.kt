/*
 * Confirm action for the guest-session warning: it clears the stored guest session, refreshes the
 * entry buttons, submits the typed login, then closes the dialog.
 */
package com.hikvision.hikconnect.account.login

import android.content.DialogInterface

import unnamed.AppSettingKeys

class GuestLoginConfirmListener(private val activity: LoginActivity) :
    DialogInterface.OnClickListener {


    override fun onClick(dialog: DialogInterface, which: Int) {
        AppSettingKeys.GUEST_SESSION.set("")
        activity.updateEntryButtons()
        activity.submitLogin()
        dialog.dismiss()
    }
}
