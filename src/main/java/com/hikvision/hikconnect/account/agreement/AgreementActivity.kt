/*
 * Shows an agreement screen whose message embeds the service-terms and privacy-policy titles as
 * tappable links. onCreate builds the message from two string resources, finds each title in the
 * displayed text and puts a ClickableSpan over it. Each span's click calls a companion function
 * that routes through ARouter to the common web page with the matching URL from ServerUrls. The
 * agree button's clicks go to AgreeButtonListener, which is given this activity.
 */
package com.hikvision.hikconnect.account.agreement

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseActivity
import com.videogo.constant.Config
import com.videogo.widget.TitleBar
import unnamed.ServerUrls
import unnamed.R

@Route(path = "/account/agreement")
class AgreementActivity: BaseActivity() {

    /**
     * Filled from the "nextRouter" intent extra in onCreate; being lateinit, reading it before
     * onCreate runs throws UninitializedPropertyAccessException.
     */
    lateinit var nextRouter: String;

    companion object {

        /**
         * Extra key callers use to pass nextRouter; it matches the literal that onCreate reads.
         */
        @JvmField
        var NEXT_ROUTER_KEY = "nextRouter"

        /**
         * Opens the service agreement on the common web route with back navigation allowed and
         * empty post data; JvmStatic exposes it as a static method to Java callers.
         */
        @JvmStatic
        fun openServiceAgreement() {
            ARouter.getInstance().build("/main/common/web")
                    .withString("url", ServerUrls.getServiceUrl())
                    .withBoolean("cangoBack", true)
                    .withString("postData","")
                    .navigation();
        }

        @JvmStatic
        fun openPrivacyPolicy() {
            ARouter.getInstance().build("/main/common/web")
                    .withString("url", ServerUrls.getPrivacyUrl())
                    .withBoolean("cangoBack", true)
                    .withString("postData","")
                    .navigation()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The orientation is requested before super.onCreate and before the layout is set.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.agreement_activity)
        nextRouter = intent.getStringExtra("nextRouter")

        findViewById<TitleBar>(R.id.title_bar).addBackButton()


        val agreementPrivacy = getString(R.string.about_page_privacy_statement)
        val agreementTerm = getString(R.string.about_page_service_item)
        val debug = Config.DEBUG
        var alertText = getString(R.string.agreement_message_alert, agreementTerm, agreementPrivacy)

        findViewById<TextView>(R.id.agreement_message_tv).setText(alertText);

        // The text is read back from the view so that span offsets are computed on exactly the
        // string being displayed.
        val text = findViewById<TextView>(R.id.agreement_message_tv).text.toString()
        val set = SpannableString(text)
        // Example: in "Read Terms and Privacy", "Terms" is found at index 5 and the span covers 5
        // up to 10, end exclusive; EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of
        // the link.
        var idx = text.indexOf(agreementTerm)
        if (idx > 0 ) {
            set.setSpan(ServiceTermSpan(),idx,idx+agreementTerm.length ,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        idx = text.indexOf(agreementPrivacy)
        if (idx > 0 ) {
            set.setSpan(PrivacySpan(),idx,idx+agreementPrivacy.length ,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod routes taps to the ClickableSpans, and onClick does not fire without
        // it; the transparent highlight hides the colour a pressed link would otherwise show.
        findViewById<TextView>(R.id.agreement_message_tv).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.agreement_message_tv).text = set
        findViewById<TextView>(R.id.agreement_message_tv).highlightColor = resources.getColor(android.R.color.transparent)

        findViewById<Button>(R.id.agree_btn).setOnClickListener(AgreeButtonListener(this))
    }


    inner class ServiceTermSpan : ClickableSpan() {

        /**
         * Draws the linked title in the c14 colour and underlines it.
         */
        override fun updateDrawState(ds: TextPaint?) {
            super.updateDrawState(ds)
            ds!!.color = resources.getColor(R.color.c14)
            ds.isUnderlineText = true
        }

        override fun onClick(widget: View?) {
            openServiceAgreement();
        }
    }

    inner class PrivacySpan : ClickableSpan() {

        /**
         * Same styling as ServiceTermSpan, so both links look alike.
         */
        override fun updateDrawState(ds: TextPaint?) {
            super.updateDrawState(ds)
            ds!!.color = resources.getColor(R.color.c14)
            ds.isUnderlineText = true
        }

        override fun onClick(widget: View?) {
            openPrivacyPolicy()
        }
    }


}
