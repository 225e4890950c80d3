/*
 * Handles the step where the user types the verification code sent during registration. onCreate
 * reads a contact string and the register bean from the extras, shows the sent tip and starts a
 * 60-second resend countdown. Next validates the typed code through the presenter's registerBiz,
 * on an IO thread, with results on the main thread. onCodeSuccess forwards the bean and code to
 * RegisterSetPasswordActivity. Resend requests a new code, and onVerCodeReceived restarts the
 * countdown.
 */
package com.hikvision.hikconnect.account.register

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.hikvision.hikconnect.account.register.base.RegisterBaseActivity
import com.hikvision.hikconnect.account.register.base.RegisterBean
import com.videogo.pre.http.bean.user.GetVercodeResp
import com.videogo.widget.MultiEditTextLayout
import com.videogo.widget.TitleBar
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 *
 * 输入验证码界面
 *
 * @see RegisterBaseActivity
 */
class RegisterVerificationCodeActivity: RegisterBaseActivity() {
    /**
     * Formatted tip text. It stays null when the contact extra is absent, which leaves the tip
     * view empty.
     */
    private var alreadySentTip: String? = null
    private var registerBean: RegisterBean?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(unnamed.R.layout.register_verification_code_activity)
        val bundle = intent.extras
        // The contact value fills the verification_has_been_send_to format string.
        if (bundle.containsKey(fuzzyContactKey)){
            val fuzzyContact=bundle.get(fuzzyContactKey).toString()
            val tip=getString(unnamed.R.string.verification_has_been_send_to)
            alreadySentTip=String.format(tip, fuzzyContact)
        }
        if (bundle.containsKey(registerBeanKey)){
            registerBean = bundle.getParcelable(registerBeanKey)
        }
        // 如果缺少参数，结束本页面
        if (registerBean == null){
            finish()
        }
        findViewById<TitleBar>(unnamed.R.id.title_bar).addDefaultBackButton()
        findViewById<MultiEditTextLayout>(unnamed.R.id.ver_code_et_layout).setRelationView(findViewById<Button>(unnamed.R.id.next_btn))
        findViewById<TextView>(unnamed.R.id.already_sent_tip_tv).text=alreadySentTip
        // 启动倒计时
        startCountdown()
        findViewById<Button>(unnamed.R.id.next_btn).setOnClickListener(NextClickListener(this))
        // Resend is disabled from this moment by startCountdown, so it is clickable only after the
        // countdown ends.
        findViewById<TextView>(unnamed.R.id.resend_tv).setOnClickListener(ResendClickListener(this))
    }


    // 起倒计时 60s
    private fun startCountdown() {
        // Counter captured by the scheduled task. Only the executor thread changes it; the posted
        // UI blocks just read it.
        var countDownTime=60
        findViewById<TextView>(unnamed.R.id.resend_tv).isEnabled=false
        // Each call gets its own single-thread executor, which is shut down when its count ends.
        val pool=ScheduledThreadPoolExecutor(1)
        // Initial delay 0 and period 1 s. The first tick runs at once and shows 59; the tick that
        // reaches 0 re-enables resend about 59 seconds after the start.
        pool.scheduleAtFixedRate({
            countDownTime--
            runOnUiThread {
                val format = getString(unnamed.R.string.reacquire)
                findViewById<TextView>(unnamed.R.id.resend_tv).text = "$format($countDownTime)"
            }
            if (countDownTime <= 0) {
                // This block is posted after the block that shows (0), so the label ends as the
                // plain reacquire text.
                runOnUiThread {
                    findViewById<TextView>(unnamed.R.id.resend_tv).isEnabled=true
                    // 重获验证码
                    findViewById<TextView>(unnamed.R.id.resend_tv).text=getString(unnamed.R.string.reacquire)
                }
                // Stops further runs of the periodic task.
                pool.shutdown()
            }
        }, 0, 1, TimeUnit.SECONDS)
    }

    /**
     * For some codes the wording depends on the account type. A phone account is an accountType
     * equal to phoneKey; any other value, or a null bean, gets the email wording.
     */
    override fun onGetCodeError(i: Int) {
        when (i) {
            99991, 99995 -> showToastResource(unnamed.R.string.can_not_link_server)
            101006, 101026 -> if ((registerBean?.accountType?:null) == phoneKey) {
                showToastResource(unnamed.R.string.register_phone_used)
            } else {
                showToastResource(unnamed.R.string.register_email_used)
            }
            101008 -> showToastResource(unnamed.R.string.get_security_code_fail)
            101009 -> if ((registerBean?.accountType?:null) == phoneKey) {
                showToastResource(unnamed.R.string.phone_number_not_match_user_name)
            } else {
                showToastResource(unnamed.R.string.email_not_match_user_name)
            }
            101019 -> showToastResource(unnamed.R.string.register_user_name_exist)
            101011 -> showToastResource(unnamed.R.string.register_verify_code_is_incorrect)
            101032 -> showToastResource(unnamed.R.string.email_info_is_invalidate)
            101020 -> if ((registerBean?.accountType?:null) == phoneKey) {
                showToastResource(unnamed.R.string.register_get_only_once)
            } else {
                showToastResource(unnamed.R.string.register_email_get_only_once)
            }
            101021 -> showToastResource(unnamed.R.string.register_para_exception)
            else -> showErrorToast(unnamed.R.string.get_security_code_fail, i)
        }
    }

    /**
     * A new code was sent. The countdown restarts and disables resend again.
     */
    override fun onVerCodeReceived(verCodeResp: GetVercodeResp) {
        startCountdown()
    }

    /**
     * Errors from checking the typed code. Unlike onGetCodeError, these messages do not vary with
     * the account type.
     */
    override fun onCodeError(i: Int) {
        when (i) {
            101006-> showToastResource(unnamed.R.string.register_phone_used)
            101008-> showToastResource(unnamed.R.string.register_phone_illeagel)
            101009-> showToastResource(unnamed.R.string.phone_number_not_match_user_name)
            101019-> showToastResource(unnamed.R.string.register_user_name_exist)
            101011-> showToastResource(unnamed.R.string.register_verify_code_is_incorrect)
            101020-> showToastResource(unnamed.R.string.register_get_only_once)
            101021-> showToastResource(unnamed.R.string.register_para_exception)
            else-> showErrorToast(unnamed.R.string.get_security_code_fail, i)
        }
    }

    override fun onCodeSuccess() {
        // The code is read from the field at this moment and passed with the bean under the keys
        // that RegisterSetPasswordActivity reads.
        val bundle=Bundle()
        bundle.putParcelable(registerBeanKey,registerBean)
        bundle.putString(verCodeKey,findViewById<EditText>(unnamed.R.id.ver_code_et).text.toString())
        launchActivityWithExtras(RegisterSetPasswordActivity::class.java, bundle)
    }

    // 重新获取验证码，成功后 onVerCodeReceived 重新开始倒计时
    private class ResendClickListener(private val activity: RegisterVerificationCodeActivity):View.OnClickListener {
        override fun onClick(v: View) {
            // The new code is sent to getFullAccount(). The !! assertions throw if the bean or the
            // full account is null.
            activity.presenter.requestVerCode(activity.registerBean!!.getFullAccount()!!)
        }
    }

    private class NextClickListener(private val activity: RegisterVerificationCodeActivity):View.OnClickListener {
        override fun onClick(v: View) {
            val presenter = activity.presenter
            val preToken = activity.registerBean
            val fullAccount: String = preToken!!.getFullAccount()!!
            val verificationCode =activity.findViewById<EditText>(unnamed.R.id.ver_code_et).text.toString()
            // The waiting dialog is shown before the request is made.
            presenter.view.showWaitingDialog()
            // subscribeOn(io) runs the check off the main thread, and observeOn(mainThread)
            // delivers the result where views can be updated.
            val observable = presenter.registerBiz.validatePhoneCode(fullAccount, verificationCode)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            // The presenter subscribes VerCodeSubscriber to the validation request.
            presenter.subscribe(observable, presenter.VerCodeSubscriber())
        }

    }
}
