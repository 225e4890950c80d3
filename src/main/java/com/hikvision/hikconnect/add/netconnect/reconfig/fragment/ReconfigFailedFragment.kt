/*
 * Default failure page for step 1. It behaves like the doorbell variant: retry returns the host
 * activity to step 0, and the underlined tail of the tip text opens the reset guide. It adds a
 * wired-connection tip that switches the shared add-device flow to wired configuration and opens
 * its confirm screen.
 */
package com.hikvision.hikconnect.add.netconnect.reconfig.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.add.netconnect.WiredConnectConfirmActivity
import com.hikvision.hikconnect.add.netconnect.reconfig.activity.ReconfigNetworkActivity
import com.hikvision.hikconnect.add.reset.HowToResetDeviceAcivity
import com.videogo.app.BaseFragment
import com.videogo.devicemgt.NetConfigType
import kotlinx.android.synthetic.main.fragment_reconfig_failed.*
import unnamed.AddDeviceDataInstance
import unnamed.R

class ReconfigFailedFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_reconfig_failed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        retry_btn.setOnClickListener {
            // back to the first configuration step
            (activity as? ReconfigNetworkActivity)?.let {
                it.step = 0
                it.showCurrentStep()
            }
        }

        val tryToReset = getString(R.string.try_to_reset_device)
        val howToReset = getString(R.string.how_to_reset)
        val resetTxt = "$tryToReset$howToReset"
        val spannableString = SpannableString(resetTxt)
        // The span covers only the appended how-to-reset text: from tryToReset.length to the full
        // length, so lengths 20 and 8 give 20 to 28.
        spannableString.setSpan(HowToResetSpan(), tryToReset.length,
                spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, the ClickableSpan would be drawn but would not react to
        // taps.
        reset_tips.movementMethod = LinkMovementMethod.getInstance()
        reset_tips.text = spannableString

        wired_connect_failed_tips.setOnClickListener(WiredConnectClickListener())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Declared inner so it can use the fragment's context and startActivity.
     */
    inner class HowToResetSpan : ClickableSpan() {

        override fun onClick(widget: View?) {
            startActivity(Intent(context, HowToResetDeviceAcivity::class.java))
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
            // When the fragment is detached, the color is left unchanged and only the underline is
            // applied.
            context?.let {
                ds.color = ContextCompat.getColor(it, R.color.c3)
            }
        }

    }

    inner class WiredConnectClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // The connection type is stored in the shared add-device data before launching, so the
            // wired flow that follows can read it.
            AddDeviceDataInstance.getInstance().netConfigType = NetConfigType.LINE_CONNECT

            val intent = Intent(context, WiredConnectConfirmActivity::class.java)
            // If WiredConnectConfirmActivity is already in the task, the activities above it are
            // closed instead of a second copy being stacked.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }

    }
}
