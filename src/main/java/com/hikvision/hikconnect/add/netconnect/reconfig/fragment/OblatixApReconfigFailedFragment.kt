/*
 * Failure page shown at step 1 for doorbell-model devices. Its retry button takes the host
 * activity back to step 0. Its tip text ends in a tappable, underlined "how to reset" part that
 * opens the reset guide. Unlike ReconfigFailedFragment, it offers no wired-connection option.
 */
package com.hikvision.hikconnect.add.netconnect.reconfig.fragment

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
import com.hikvision.hikconnect.add.netconnect.reconfig.activity.ReconfigNetworkActivity
import com.hikvision.hikconnect.add.reset.HowToResetDeviceAcivity
import com.videogo.app.BaseFragment
import android.content.Intent
import kotlinx.android.synthetic.main.fragment_oblatix_reconfig_failed.*
import unnamed.R

class OblatixApReconfigFailedFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_oblatix_reconfig_failed, container, false)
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
        // The span runs from the end of the first string to the end of the joined text, covering
        // only the how-to-reset part. For example, lengths 20 and 8 give a span of 20 to 28.
        // Inclusive-exclusive means text inserted at the start joins the span, but text at the end
        // does not.
        spannableString.setSpan(OblatixHowToResetSpan(), tryToReset.length,
                spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod; without
        // it, the link is drawn but clicks are ignored.
        reset_tips.movementMethod = LinkMovementMethod.getInstance()
        reset_tips.text = spannableString
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Declared inner so it can use the fragment's context and startActivity.
     */
    inner class OblatixHowToResetSpan : ClickableSpan() {

        override fun onClick(widget: View?) {
            startActivity(Intent(context, HowToResetDeviceAcivity::class.java))
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
            // The color is set only while the fragment has a context; otherwise the text keeps the
            // paint's current color but is still underlined.
            context?.let {
                ds.color = ContextCompat.getColor(it, R.color.c3)
            }
        }

    }
}
