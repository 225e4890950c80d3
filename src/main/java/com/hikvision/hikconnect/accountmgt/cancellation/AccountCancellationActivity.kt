/*
 * Drives the first screen of account cancellation. A tap on the cancellation button asks the
 * server whether the account may be cancelled. A positive answer opens a confirmation dialog, and
 * confirming requests a verification code before the verification screen opens. Each request runs
 * on the io scheduler, is observed on the main thread, and reports back through a presenter
 * subscriber that calls this activity's view methods, where server error codes become messages.
 */
package com.hikvision.hikconnect.accountmgt.cancellation

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.util.ActivityUtils
import com.videogo.app.BaseActivity
import com.videogo.pre.model.user.UserInfo
import kotlinx.android.synthetic.main.account_cancellation_activity.*
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import unnamed.UserSession

/**
 * 注销申请页面
 */

class AccountCancellationActivity : BaseActivity(),
    CancellationContract.CancellationView {

    /**
     * Read once when the activity is constructed; the confirm dialog names its email, or its phone
     * when the email is blank.
     */
    private val userInfo: UserInfo? = UserSession.getUserWithSession()
    /**
     * Built on first access, which happens in a click handler, so no presenter exists until the
     * user acts.
     */
    private val presenterLazy: Lazy<CancellationPresenter> = lazy { CancellationPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_cancellation_activity)
        title_bar.setTitle(R.string.account_cancellation_text)
        title_bar.addBackButton()

        val notice = getString(R.string.account_cancellation_alert)
        val end = notice.indexOf("\n")
        val spannableString = SpannableString(notice)
        // Highlight the first line of the notice
        if (end > 0) {
            // Colours the characters before the first newline; for "Note\nText" end is 4, so
            // "Note" is coloured, while a notice with no newline (-1) or starting with one (0)
            // stays plain.
            spannableString.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.c3)),
                0,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        content_tv.text = spannableString

        // The listener holds this activity so it can reach the private presenter.
        cancellation_tv.setOnClickListener(CheckCancellationClickListener(this))
    }

    private val presenter: CancellationPresenter
        get() {
            return presenterLazy.value
        }

    /**
     * Called from CheckCancellationSubscriber.onError. Unlisted codes, including the 99996 sent
     * for non-SDK failures, pass text like "<operational_fail> (99996)" to showLoadingMessage.
     * 99997 and 106002 go to other flows and show no toast.
     */
    override fun showCancellationError(errorCode: Int) {
        when (errorCode) {
            20000001 -> {
                showToastResource(R.string.account_cancellation_error_delete_device)
            }
            20000002 -> {
                showToastResource(R.string.account_cancellation_error_developer)
            }

            99999 -> {
                showToastResource(R.string.alarm_message_check_fail)
            }

            99991 -> {
                showToastResource(R.string.alarm_message_check_fail_network_exception)
            }
            99997 -> {
                ActivityUtils.navigateToLoginIfSessionInvalid(this)
            }
            106002 -> {
                ActivityUtils.startHardwareSignatureVerify(this)
            }
            else -> {
                showLoadingMessage(getString(R.string.operational_fail) + " (" + errorCode + ")")
            }
        }
    }

    /**
     * Reached only after the eligibility check succeeds; confirming requests a verification code
     * whose result CancelSubscriber routes to openVerification or showVerifyCodeError.
     */
    override fun showConfirmDialog() {
        val builder = AlertDialog.Builder(this)
            .setTitle(R.string.account_cancellation_confirm_alert)
            .setPositiveButton(R.string.kConfirm) { dialog, _ ->
                dialog?.dismiss()
                presenter.view.showLoading()
                presenter.subscribe(
                    presenter.accountBiz.cancellationVerCode.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                    CancellationPresenter.CancelSubscriber(presenter)
                )
            }
            .setNegativeButton(R.string.kCancel, DismissClickListener)
        when {
            // The email wins whenever valueOrEmpty leaves it non-empty; otherwise the phone text
            // is used, even if it is empty too.
            !TextUtils.isEmpty(userInfo?.email.valueOrEmpty()) -> {
                builder.setMessage(
                    getString(
                        R.string.account_cancellation_dialog_email_content,
                        userInfo?.email.valueOrEmpty()
                    )
                )
            }
            else -> {
                builder.setMessage(
                    getString(
                        R.string.account_cancellation_dialog_phone_content,
                        userInfo?.phone.valueOrEmpty()
                    )
                )
            }
        }
        builder.create().show()
    }

    /**
     * Maps null, "" and any text that trims to "null" in any letter case, e.g. " NULL ", to "";
     * other text is returned untrimmed.
     */
    private fun String?.valueOrEmpty(): String {
        return if (!TextUtils.isEmpty(this)) {
            if ("null" != this?.trim()?.toLowerCase()) {
                (this ?: "")
            } else ""
        } else ""
    }

    /**
     * Called from CancelSubscriber.onError; unlisted codes, including the fallback 99996, show the
     * generic operational_fail toast.
     */
    override fun showVerifyCodeError(errorCode: Int) {
        when (errorCode) {
            99995 -> {
                showToastResource(R.string.network_anomaly)
            }
            101008 -> {
                showToastResource(R.string.register_phone_illeagel)
            }
            101011 -> {
                showToastResource(R.string.register_verify_code_is_incorrect)
            }
            101019 -> {
                showToastResource(R.string.register_user_name_exist)
            }
            101021 -> {
                showToastResource(R.string.register_para_exception)
            }
            101032 -> {
                showToastResource(R.string.email_info_is_invalidate)
            }
            101041 -> {
                showToastResource(R.string.check_code_limit)
            }

            else -> {
                showToastResource(R.string.operational_fail)
            }
        }
    }


    override fun openVerification() {
        launchActivityDirect(CancellationVerificationActivity::class.java)
    }


    class CheckCancellationClickListener(private val activity: AccountCancellationActivity) :
        View.OnClickListener {

        /**
         * Loading is shown before subscribing; CheckCancellationSubscriber hides it on either
         * outcome.
         */
        override fun onClick(view: View) {
            activity.presenter.view.showLoading()
            activity.presenter.subscribe(
                activity.presenter.accountBiz.checkCanCancellation().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()),
                CancellationPresenter.CheckCancellationSubscriber(activity.presenter)
            )
        }
    }

    /**
     * Stateless listener shared by the dialog's cancel button.
     */
    object DismissClickListener : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

}
