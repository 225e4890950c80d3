/*
 * Shows the failure screen after configuring a device's network in AP mode fails. From it the user
 * can retry, go back and refresh the network, read how to reset the device, quit adding, or switch
 * to a wired connection. The device type from the shared AddDeviceDataInstance picks
 * AXIOM_HUB-specific texts. Each action first logs its own event number with OblatixLogger, then
 * navigates; quitAdd, openLineConnect and navigateBack come from NetConfigFailedActivity.
 */
package com.hikvision.hikconnect.add.netconnect.result

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.hikvision.hikconnect.add.reset.HowToResetDeviceAcivity
import com.hikvision.hikconnect.add.wificonfig.ap.activity.ApOpenDeviceWiFiActivity
import com.videogo.devicemgt.AddDeviceType
import kotlinx.android.synthetic.main.activity_ap_net_config_fail.*
import unnamed.AddDeviceDataInstance
import unnamed.OblatixLogger
import unnamed.R

class ApNetConfigFailActivity : NetConfigFailedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ap_net_config_fail)

        title_bar.setOnBackClickListener { finish() }
        title_bar.setTitle(R.string.auto_wifi_title_add_device)

        // Only AXIOM_HUB swaps the texts of steps one and two; other types keep the layout's
        // texts.
        if (AddDeviceDataInstance.getInstance().deviceType == AddDeviceType.AXIOM_HUB) {
            step_first_error.setText(R.string.add_ap_config_fail_wifi_axiom_error)
            step_second_tips_view.setText(R.string.add_ap_config_fail_axiom_net_error)
        }

        val deviceType = AddDeviceDataInstance.getInstance().deviceType
        // no type-specific handling here
        when (deviceType){
            AddDeviceType.AXIOM_HUB -> {
            }
            else -> {
            }
        }

        gif_iv.visibility = View.GONE

        retry_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                OblatixLogger.logEvent(170052)
                // The new activity is started on top; this screen is not finished, so going back
                // returns here.
                Intent(this@ApNetConfigFailActivity, ApOpenDeviceWiFiActivity::class.java).apply {
                    startActivity(this)
                }
            }
        })

        refresh_network.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                OblatixLogger.logEvent(170053)
                // RESULT_OK is returned to the caller; the fade pair set right after finish
                // replaces the default exit transition.
                setResult(Activity.RESULT_OK)
                finish()
                overridePendingTransition(R.anim.alpha_fake_fade, R.anim.alpha_fake_fade)
            }

        })

        val tryResetText = getString(R.string.try_to_reset_device)
        // The span starts at the length of the first string, so only the appended how-to-reset
        // text is clickable: with 12 and 8 characters it covers 12 to 20.
        val fullText = tryResetText + getString(R.string.how_to_reset)
        val string = SpannableString(fullText)
        val colorSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                OblatixLogger.logEvent(170054)
                launchActivity(HowToResetDeviceAcivity::class.java)
            }

            // Draws the link underlined in color c3 instead of the theme's default link style.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
                ds.color = ContextCompat.getColor(this@ApNetConfigFailActivity, R.color.c3)
            }
        }
        string.setSpan(colorSpan, tryResetText.length, string.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan.
        step_third_tips_view.movementMethod = LinkMovementMethod.getInstance()
        step_third_tips_view.text = string

        quit_add_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                OblatixLogger.logEvent(170055)
                quitAdd()
            }
        })

        wired_connect_failed_tips.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                OblatixLogger.logEvent(170056)
                openLineConnect()
            }
        })
    }

    /**
     * The back key calls navigateBack, while the title bar back only finishes.
     */
    override fun onBackPressed() {
        navigateBack()
    }
}
