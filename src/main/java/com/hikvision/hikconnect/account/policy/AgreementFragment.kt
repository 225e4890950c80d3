/*
 * Shows the first page of the migration flow: a message that names the service terms and the
 * privacy statement, with each name made into a tappable link, plus an agree button. onViewCreated
 * formats the message, finds where each name sits in it and attaches a ClickableSpan there. Each
 * span calls openServiceAgreement or openPrivacyStatement in the companion, which route to the
 * shared web page with the matching URL. The agree button calls goToNextPage, which acts only when
 * the host is a MigrationActivity and then moves its ViewPager forward by one page.
 */
package com.hikvision.hikconnect.account.policy

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseFragment
import com.videogo.constant.Config
import kotlinx.android.synthetic.main.migration_activity.*
import unnamed.R
import unnamed.ServerUrls

/**
 * @Description 政策提醒
 */
class AgreementFragment: BaseFragment() {

    /**
     * attachToRoot is false because the fragment manager adds the returned view to container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.migration_agreement_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val privacyStr= getString(R.string.about_page_privacy_statement)
        val serviceStr = getString(R.string.about_page_service_item)
        requireView().findViewById<TextView>(R.id.title_tv).text= getString(R.string.update_privacy_and_service)
        val isMainland: Boolean = Config.isMainland

        // Both names are formatted into the alert template, so the very strings read above can be
        // searched for below.
        requireView().findViewById<TextView>(R.id.agreement_message_tv).text= getString(R.string.agreement_message_alert, serviceStr, privacyStr)
        // Reads the text back from the TextView, so the span indexes refer to exactly what is
        // shown.
        val messageStr: String = requireView().findViewById<TextView>(R.id.agreement_message_tv).text.toString()
        val spannableString = SpannableString(messageStr)
        // indexOf returns -1 when the name is absent, and then no span is set; otherwise the span
        // runs from the match to its end, end exclusive, e.g. a name of length 8 found at 20
        // covers 20 to 28.
        var startIndex: Int = messageStr.indexOf(serviceStr, 0)
        if (startIndex > 0) {
            spannableString.setSpan(
                ServiceAgreementSpan(this),
                startIndex,
                startIndex + serviceStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // The search starts again from 0, so the privacy name is found even when a template puts
        // it before the service name.
        startIndex = messageStr.indexOf(privacyStr, 0)
        if (startIndex > 0) {
            spannableString.setSpan(
                PrivacyStatementSpan(this),
                startIndex,
                startIndex + privacyStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // LinkMovementMethod is what lets a tap reach ClickableSpan.onClick; the spannable is then
        // set so the spans replace the plain string set above.
        requireView().findViewById<TextView>(R.id.agreement_message_tv).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.agreement_message_tv).text = spannableString
        // A transparent highlight keeps a tapped link from being painted with a selection
        // background.
        requireView().findViewById<TextView>(R.id.agreement_message_tv).highlightColor = resources.getColor(android.R.color.transparent)

        requireView().findViewById<Button>(R.id.agree_btn).setOnClickListener(NextPageClickListener(this))

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Open The ServiceAgreementWebPage.
         */
        fun openServiceAgreement() {
            // Both open methods use the same web route and differ only in the URL; back navigation
            // is allowed and postData is empty.
            ARouter.getInstance().build("/main/common/web")
                    .withString("url", ServerUrls.getServiceUrl())
                    .withBoolean("cangoBack", true)
                    .withString("postData", "")
                    .navigation()
        }

        /**
         * Open The PrivacyStatementWebPage.
         */
        fun openPrivacyStatement() {
            ARouter.getInstance().build("/main/common/web")
                    .withString("url", ServerUrls.getPrivacyUrl())
                    .withBoolean("cangoBack", true)
                    .withString("postData", "")
                    .navigation()
        }


        /**
         * goToNextPage
         * @param fragment AgreementFragment
         */
        fun goToNextPage(fragment:AgreementFragment){
            // Under any other host the tap does nothing; view_pager and pagerAdapter belong to the
            // host activity, and a tap on page 0 moves to page 1.
            if (fragment.activity is MigrationActivity) {
                (fragment.activity as MigrationActivity).run {
                    if (view_pager.currentItem < pagerAdapter.count) {
                        view_pager.currentItem = view_pager.currentItem + 1
                    }
                }
            }
        }
    }

    /**
     * Styles the service name as a link: default ClickableSpan styling first, then the R.color.c14
     * color and an underline.
     */
    private class ServiceAgreementSpan(private val fragment: AgreementFragment): ClickableSpan(){
        override fun onClick(widget: View) {
            openServiceAgreement()

        }

        override fun updateDrawState(ds: TextPaint?) {
            super.updateDrawState(ds)
            // ds is asserted non-null, and the color comes from the fragment's resources, so the
            // fragment must be attached when the span is drawn.
            ds!!.color = fragment.resources.getColor(R.color.c14)
            ds.isUnderlineText = true

        }
    }

    /**
     * Draws like ServiceAgreementSpan, but a tap opens the privacy statement.
     */
    private class PrivacyStatementSpan(private val fragment: AgreementFragment):ClickableSpan(){
        override fun onClick(widget: View) {
            openPrivacyStatement()
        }

        override fun updateDrawState(ds: TextPaint?) {
            super.updateDrawState(ds)
            ds!!.color = fragment.resources.getColor(R.color.c14)
            ds.isUnderlineText = true
        }
    }

    /**
     * Holds the fragment so that goToNextPage can reach its host activity.
     */
    private class NextPageClickListener(private val fragment:AgreementFragment):View.OnClickListener{
        override fun onClick(v: View?) {
            goToNextPage(fragment)
        }
    }

}
