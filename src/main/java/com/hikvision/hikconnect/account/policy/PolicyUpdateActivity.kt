/*
 * Shows a policy update notice whose title, summary and full-text URL come from the intent, and
 * records the user's consent with the server. The summary is followed by a read-more link that
 * opens the URL in the shared web page. The agree button shows loading, calls agreePolicy on an IO
 * thread and handles the result on the main thread. Back is ignored, and the screen closes whether
 * the call succeeds or fails.
 */
package com.hikvision.hikconnect.account.policy

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseActivity
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.user.IPolicyBiz
import kotlinx.android.synthetic.main.policy_update_activity.*
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import unnamed.R

class PolicyUpdateActivity:BaseActivity(){
    /**
     * Created with the activity; the !! throws at construction if the factory returns null.
     */
    private val policyBiz: IPolicyBiz = BizFactory.create(IPolicyBiz::class.java)!!
    private var title: String? = null
    private var summary: String? = null
    var url: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.policy_update_activity)
        title=intent.getStringExtra(KEY_TITLE)
        summary=intent.getStringExtra(keySummary)
        url = intent.getStringExtra(keyContent)
        title_tv.text = title
        val readMore = getString(R.string.read_more)
        // The summary and the link text are joined by one space, e.g. a 10-character summary puts
        // the link at index 11.
        val msg = summary +" "+ readMore
        val spannableString = SpannableString(msg)
        val startIndex: Int = msg.indexOf(readMore, 0)
        // The span is set only when the link text is found, and it ends, exclusive, at startIndex
        // plus its length.
        if (startIndex > 0) {
            spannableString.setSpan(
                ReadMoreSpan(this),
                startIndex,
                startIndex + readMore.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Same link setup as the agreement page: a movement method for taps, the spannable text
        // and a transparent highlight.
        message_tv.movementMethod = LinkMovementMethod.getInstance()
        message_tv.text = spannableString
        message_tv.highlightColor = resources.getColor(android.R.color.transparent)
        agree_btn.setOnClickListener(AgreeClickListener(this))
    }

    override fun onBackPressed() {
        return
    }

    private class ReadMoreSpan(private val activity: PolicyUpdateActivity): ClickableSpan(){
        override fun onClick(widget: View) {
            // url is asserted non-null, so the content extra must have been given when the
            // activity was started.
            openWebPage(activity.url!!)
        }

        override fun updateDrawState(ds: TextPaint?) {
            super.updateDrawState(ds)
            ds!!.color = activity.resources.getColor(R.color.c14)
            ds.isUnderlineText = true
        }
    }

    private class AgreeClickListener(private val activity: PolicyUpdateActivity): View.OnClickListener {
        override fun onClick(v: View?) {
            submitAgreement(activity)
        }
    }

    /**
     * onNext and onError both hide loading and finish, so the screen closes after the first result
     * or error; onCompleted adds nothing.
     */
    private class AgreePolicySubscriber(private val activity: PolicyUpdateActivity): Subscriber<Any>(){
        override fun onCompleted() {}

        override fun onError(e: Throwable?) {
            activity.hideLoading()
            activity.finish()
        }

        override fun onNext(t: Any?) {
            activity.hideLoading()
            activity.finish()
        }
    }

    companion object {

        /**
         * Intent extra keys; callers set these extras when they start this activity.
         */
        @JvmField
        var KEY_TITLE: String = "key_title"

        @JvmField
        var keySummary: String="key_summary"

        @JvmField
        var keyContent: String="key_content"

        /**
         * submitAgreement
         */
        fun submitAgreement(activity: PolicyUpdateActivity){
            // Loading is shown before subscribing and hidden by AgreePolicySubscriber; subscribeOn
            // moves the request off the main thread, and observeOn brings the result back so the
            // subscriber can touch views.
            activity.showLoading()
            activity.policyBiz.agreePolicy()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AgreePolicySubscriber(activity))
        }

        /**
         * Routes to the shared web page with back navigation allowed and no post data.
         */
        fun openWebPage(url: String) {
            ARouter.getInstance().build("/main/common/web")
                .withString("url", url)
                .withBoolean("cangoBack", true)
                .withString("postData", "")
                .navigation()
        }
    }
}
