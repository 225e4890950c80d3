/*
 * Handles the delete tap. It shows loading, sends the typed code to deleteUser on an IO thread,
 * and lets DeleteAccountSubscriber hide the loading and route the result on the main thread.
 */
package com.hikvision.hikconnect.accountmgt.cancellation

import android.view.View
import android.widget.EditText
import com.hikvision.hikconnect.R
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers

/**
 * Short description: 删除用户
 */
internal class DeleteAccountClickListener(private val activity: CancellationVerificationActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        val presenter = activity.presenter
        // Sent exactly as typed; no length or empty check is made here.
        val verificationCode = activity.findViewById<EditText>(R.id.ver_code_et).text.toString()
        presenter.view.showLoading()
        val rxJava = presenter.accountBiz.deleteUser(verificationCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        presenter.subscribe(rxJava, DeleteAccountSubscriber(presenter))
    }
}
