/*
 * Sends the typed code, trimmed, for checking under the TRANSFER_DEVICE scene, and hands the reply
 * to CheckCodeObserver.
 */
package com.hikvision.hikconnect.devicemgt.transfer

import android.view.View
import kotlinx.android.synthetic.main.fragment_dev_transfer_verify_code.*
import unnamed.UserVerifyRepository

class NextClickListener(private val fragment: DevTransferVerifyCodeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val presenter = DevTransferVerifyCodeFragment.presenterOf(fragment)
        val eidt = fragment.edit_input_verify_code
        val verifyCode = eidt.text.toString()
        val repo = UserVerifyRepository.checkVerifyCode("TRANSFER_DEVICE",verifyCode.trim())
        val observable = repo.rxGet()
        // Loading shows before subscribing, and CheckCodeObserver hides it on both reply and
        // error. An empty field is still sent.
        presenter.view.showLoading()
        presenter.subscribeInBackground(observable, CheckCodeObserver(presenter))
    }
}
