package com.hikvision.hikconnect.localmgt.main

import android.text.style.ClickableSpan
import android.view.View

/**
 * The service terms link in the protocol dialog's text: a tap opens the service terms page.
 */
class ServiceTermsSpan(private val dialog: HcProtocolFragmentDialog) : ClickableSpan() {

    override fun onClick(widget: View) {
        HcProtocolFragmentDialog.openServiceTerms()
    }
}
