/*
 * Shows a dialog asking the user to accept the service terms and the privacy statement before
 * going to GuestUpgradeActivity. start packs the flags and the request code into the arguments,
 * and onCreate reads them back. onViewCreated then builds a message in which each term name
 * becomes a span. Agreeing launches the upgrade activity from the host activity with the stored
 * request code; cancelling only dismisses. The companion's open functions route to a common web
 * page with the terms URL or the privacy URL.
 */
package com.hikvision.hikconnect.localmgt.main

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import butterknife.ButterKnife
import butterknife.OnClick

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.guest.GuestUpgradeActivity
import com.videogo.constant.Config
import com.videogo.constant.Constant
import com.videogo.util.Utils

import kotlinx.android.synthetic.main.dialog_hc_protocol_show.*

import unnamed.ServerUrls

class HcProtocolFragmentDialog : DialogFragment() {

    companion object Launcher {
        /**
         * Both flags are always true here, so this dialog always names both terms; the request
         * code travels on to the agree button.
         */
        fun start(activity: FragmentActivity, requestCode: Int) {
            Bundle().apply {
                putBoolean("key_show_privacy_protocol", true)
                putBoolean("key_show_servce_protocol", true)
                putInt("key_request_code", requestCode)
            }.let {
                // Both branches produce a dialog; the else arm is unreachable because
                // SHOW_SERVICE_AGREEMENT is either true or false.
                when {
                    Config.SHOW_SERVICE_AGREEMENT -> {
                        HcProtocolFragmentDialog()
                                .apply {
                                    it.putBoolean("key_show_privacy_protocol", true)
                                    it.putBoolean("key_show_servce_protocol", true)
                                }
                    }
                    !Config.SHOW_SERVICE_AGREEMENT -> {
                        HcProtocolFragmentDialog()
                    }
                    else -> null
                }?.apply {
                    // The bundle becomes the arguments before show, so onCreate can read it.
                    arguments = it
                }?.show(activity.supportFragmentManager, "show protocols")
            } ?: kotlin.run {
                // Opens the upgrade screen directly with the caller's request code, the same
                // launch that the agree button makes.
                activity.startActivityForResult(Intent(activity, GuestUpgradeActivity::class.java), requestCode)
            }
        }

        @JvmStatic
        fun openServiceTerms() {
            // The web route gets the service URL, cangoBack set to true and an empty postData;
            // openPrivacyStatement does the same with the privacy URL.
            ARouter.getInstance().build("/main/common/web")
                    .withString("url", ServerUrls.getServiceUrl())
                    .withBoolean("cangoBack", true)
                    .withString("postData", "")
                    .navigation()
        }

        @JvmStatic
        fun openPrivacyStatement() {
            ARouter.getInstance().build("/main/common/web")
                    .withString("url", ServerUrls.getPrivacyUrl())
                    .withBoolean("cangoBack", true)
                    .withString("postData","")
                    .navigation()
        }
    }

    /**
     * These defaults hold only when there are no arguments; -1 means no request code was given.
     */
    private var showPrivacyProtocol: Boolean = true
    private var showServiceProtocol: Boolean = true
    private var requestCode: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is created, which happens after onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.NormalFragmetDialog)
        if (arguments != null) {
            // getBoolean and getInt return false and 0 for a missing key, so the ?: defaults apply
            // only if arguments has become null.
            showPrivacyProtocol = arguments?.getBoolean("key_show_privacy_protocol") ?: true
            showServiceProtocol = arguments?.getBoolean("key_show_servce_protocol") ?: true
            requestCode = arguments?.getInt("key_request_code") ?: -1
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //设置无标题
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // The title feature is dropped above, before DialogFragment puts this view into the
        // window, because features must be requested before content is set.
        return LayoutInflater.from(context).inflate(R.layout.dialog_hc_protocol_show, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ButterKnife.bind(this, view)

        var spannableString: SpannableString

        val privacyStatement = getString(R.string.about_page_privacy_statement)
        val serviceItem = getString(R.string.about_page_service_item)

        // Picks the message from the flags. For example, showServiceProtocol alone gives
        // agreement_message_alert2 filled with the service term. Both flags false give an empty
        // message and no spans.
        val message = when {
            showPrivacyProtocol && showServiceProtocol -> {
                getString(R.string.agreement_message_alert, serviceItem, privacyStatement)

            }
            showPrivacyProtocol -> {
                getString(R.string.agreement_message_alert2, privacyStatement)
            }
            showServiceProtocol -> {
                getString(R.string.agreement_message_alert2, serviceItem)
            }
            else -> ""
        }
        spannableString = SpannableString(message)
        // Each term found in the message gets a span over its exact length. takeIf keeps only
        // positive indexes, so an absent term (-1) gets no span.
        message.indexOf(serviceItem)
                .takeIf { it > 0 }
                ?.let {
                    spannableString.setSpan(ServiceTermsSpan(this), it, it + serviceItem.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
        message.indexOf(privacyStatement)
                .takeIf { it > 0 }
                ?.let {
                    spannableString.setSpan(PrivacySpan(this), it, it + privacyStatement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
        // LinkMovementMethod passes taps on the text to clickable spans, and the transparent
        // highlight hides the tap highlight.
        protocol_tips.movementMethod = LinkMovementMethod.getInstance()
        protocol_tips.text = spannableString
        protocol_tips.highlightColor = resources.getColor(android.R.color.transparent)

    }

    @OnClick(R.id.cancel, R.id.agreee_btn)
    fun onViewClick(view: View) {
        when (view.id) {
            R.id.cancel -> dismissAllowingStateLoss()
            R.id.agreee_btn -> {
                // Launched from the host activity, so the result with requestCode returns there
                // and not to this fragment.
                activity?.startActivityForResult(Intent(activity, GuestUpgradeActivity::class.java), requestCode)
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Sizing is done here because the dialog has its window by onStart.
        dialog.setCanceledOnTouchOutside(true)
        dialog.window.let {

            val params = it.attributes
            params.gravity = Gravity.CENTER
            // Tablets get two fifths of the screen width, e.g. 1080 px gives 432. Phones get the
            // width minus 50 dp, e.g. 1080 − 150 = 930 px at density 3.
            if (Constant.IS_PAD) {
                params.width = Utils.getScreenWidth(getContext()) * 2 / 5
            } else {
                params.width = Utils.getScreenWidth(getContext()) - Utils.dip2px(getContext(), 50.0f)
            }
            it.attributes = params
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
