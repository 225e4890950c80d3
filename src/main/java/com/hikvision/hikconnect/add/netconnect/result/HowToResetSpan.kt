/*
 * A ClickableSpan tied to a NormalWifiConnectFailActivity: a tap passes HowToResetDeviceAcivity to
 * that activity's launchActivity, and the span's text is drawn underlined in R.color.c14, resolved
 * through that same activity.
 */
package com.hikvision.hikconnect.add.netconnect.result

import android.support.v4.content.ContextCompat
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.hikvision.hikconnect.add.reset.HowToResetDeviceAcivity

import unnamed.R

class HowToResetSpan(private val activity: NormalWifiConnectFailActivity) : ClickableSpan() {

    override fun onClick(widget: View?) {
        activity.launchActivity(HowToResetDeviceAcivity::class.java)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = true
        ds.color = ContextCompat.getColor(activity, R.color.c14)
    }
}
