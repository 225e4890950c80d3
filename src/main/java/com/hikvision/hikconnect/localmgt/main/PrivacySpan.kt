package com.hikvision.hikconnect.localmgt.main

import android.text.style.ClickableSpan
import android.view.View

/**
 * The privacy statement link in the protocol dialog's text: a tap opens the privacy statement page.
 */
class PrivacySpan(private val dialog: HcProtocolFragmentDialog) : ClickableSpan() {

    override fun onClick(widget: View) {
        HcProtocolFragmentDialog.openPrivacyStatement()
    }
}
