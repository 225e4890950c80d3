/*
 * Runs the account-cancellation verification screen. It shows where the code was sent and runs a
 * 60-second countdown before the resend link can be used. Delete and resend taps go to
 * DeleteAccountClickListener and ResendCodeClickListener. Those listeners reach the request layer
 * through the presenter field, and the subscribers they attach call back into this activity's view
 * methods. Those methods show error toasts, restart the countdown or open the success screen. The
 * countdown runs on its own single-thread executor and posts every label change to the UI thread.
 */
package com.hikvision.hikconnect.accountmgt.cancellation

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.TextView
import com.hikvision.hikconnect.R
import com.videogo.app.BaseActivity
import com.videogo.widget.MultiEditTextLayout
import com.videogo.widget.TitleBar
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import unnamed.UserSession

/**
 * Short description:账户注销验证码页
 */
class CancellationVerificationActivity : BaseActivity(), CancellationVerificationContract.CancellationVerificationView {
    /**
     * Built on first access with this activity as its view; both click listeners read this field
     * to start requests and subscribe.
     */
    internal val presenter: CancellationVerificationPresenter by lazy {
        CancellationVerificationPresenter(this)
    }

    // 组装当前页为邮箱验证 还是 手机验证 true为邮箱
    private var mIsEmailVerCode = false

    /**
     * Read once when the activity is constructed and may be null, in which case both contacts
     * normalize to an empty string and the phone branch is taken.
     */
    private val mUser = UserSession.getUserWithSession()

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_cancellation_verification_activity)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        val multiEditTextLayout = findViewById<MultiEditTextLayout>(R.id.ver_code_et_layout)
        multiEditTextLayout.setRelationView(findViewById<Button>(R.id.cancellation_btn))
        // Email is used whenever it survives normalizeContact. For example, an email of " Null "
        // becomes empty, so the phone is shown instead, even if the phone is blank too.
        mIsEmailVerCode = !TextUtils.isEmpty(normalizeContact(mUser?.email))
        if (mIsEmailVerCode) {
            findViewById<TextView>(R.id.already_sent_tip_tv).text = String.format(getString(R.string.verification_has_been_send_to), normalizeContact(mUser?.email))
        } else {
            findViewById<TextView>(R.id.already_sent_tip_tv).text = String.format(getString(R.string.verification_has_been_send_to), normalizeContact(mUser?.phone))
        }
        // The resend link starts disabled, so it cannot be tapped until the first countdown
        // finishes.
        startResendCountdown()

        findViewById<Button>(R.id.cancellation_btn).setOnClickListener(DeleteAccountClickListener(this))
        findViewById<TextView>(R.id.resend_tv).setOnClickListener(ResendCodeClickListener(this))
    }

    /**
     * Treats null, empty and the word null in any letter case with any surrounding spaces as no
     * contact; any other value is returned unchanged, spaces included.
     */
    private fun normalizeContact(contact: String?): String {
        return if ((!TextUtils.isEmpty(contact)) && "null" != contact?.trim()?.toLowerCase()) {
            contact!!
        } else ""
    }

    /**
     * 启用重新获取计时
     */
    private fun startResendCountdown() {
        // Captured by the scheduled task and changed only on the executor's single thread.
        var mTimes = 60
        val tvResend = findViewById<TextView>(R.id.resend_tv)
        tvResend.isEnabled = false
        // Each call makes a new executor, and the task shuts it down itself when the count reaches
        // zero.
        val mExecutorService = ScheduledThreadPoolExecutor(1)
        // The first run has no delay, so the label shows 59 at once, then 58, 57 and so on each
        // second. On the 60th run the count is 0, so the link is re-enabled with its plain label
        // and the executor stops.
        mExecutorService.scheduleAtFixedRate({
            mTimes--
            this.runOnUiThread {
                findViewById<TextView>(R.id.resend_tv).text = getString(R.string.reacquire) + "(" + mTimes + ")"
            }
            if (mTimes <= 0) {
                this.runOnUiThread {
                    findViewById<TextView>(R.id.resend_tv).isEnabled = true
                    findViewById<TextView>(R.id.resend_tv).text = getString(R.string.reacquire)

                }
                mExecutorService.shutdown()
            }
        }, 0, 1, TimeUnit.SECONDS)
    }

    /**
     * Maps resend error codes to toasts. 101009 picks the email or phone message by the mode set
     * in onCreate. Unmapped codes, including 99996 from GetCodeSubscriber, show the generic
     * get-code failure.
     */
    override fun showSendCodeError(code: Int) {
        when (code) {
            101008 -> {
                showToastResource(R.string.get_security_code_fail)
            }
            101009 -> {
                if (mIsEmailVerCode) {
                    showToastResource(R.string.email_not_match_user_name)
                } else {
                    showToastResource(R.string.phone_number_not_match_user_name)
                }
            }
            101011 -> {
                showToastResource(R.string.register_verify_code_is_incorrect)
            }
            101019 -> {
                showToastResource(R.string.register_user_name_exist)
            }
            101032 -> {
                showToastResource(R.string.email_info_is_invalidate)
            }
            101041 -> {//验证码错误超出上限
                showToastResource(R.string.check_code_limit)
            }
            101021 -> {
                showToastResource(R.string.register_para_exception)
            }
            else -> {
                showToastResource(R.string.get_security_code_fail)
            }
        }
    }

    /**
     * Called by GetCodeSubscriber after a new code was sent; starts a fresh 60-second countdown on
     * a new executor.
     */
    override fun restartCountdown() {
        startResendCountdown()
    }

    /**
     * Maps delete error codes to toasts. Here 101008 and 101009 show phone messages whatever the
     * email mode is. Unmapped codes, including 99996 from DeleteAccountSubscriber, show the
     * generic operation failure.
     */
    override fun showDeleteError(code: Int) {
        when (code) {
            101019 -> {
                showToastResource(R.string.register_user_name_exist)
            }
            101011 -> {
                showToastResource(R.string.register_verify_code_is_incorrect)
            }
            101008 -> {
                showToastResource(R.string.register_phone_illeagel)
            }
            101012 -> {
                showToastResource(R.string.invaild_security_code_tip)
            }
            101006 -> {
                showToastResource(R.string.register_phone_used)
            }
            101009 -> {
                showToastResource(R.string.phone_number_not_match_user_name)
            }
            101020 -> {
                showToastResource(R.string.register_get_only_once)
            }
            101021 -> {
                showToastResource(R.string.register_para_exception)
            }
            else -> {
                showToastResource(R.string.operational_fail)
            }
        }
    }

    /**
     * Reached from DeleteAccountSubscriber.onNext once the delete request emits a value.
     */
    override fun openCancellationSuccess() {
        launchActivity(CancellationSuccessActivity::class.java)
    }
}
