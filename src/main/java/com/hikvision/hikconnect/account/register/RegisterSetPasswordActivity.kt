/*
 * Collects the new password at the end of registration, then registers the account and logs in
 * with it. onCreate reads the register bean and verification code from the intent extras, and both
 * are used by every later step. The complete button checks the password locally, stores it in the
 * bean and asks the presenter to register. A register error shows a message; a success starts a
 * login whose result ends in onVerifyError or onSendSuccess, and each of those routes to another
 * screen.
 */
package com.hikvision.hikconnect.account.register

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.account.register.base.RegisterBaseActivity
import com.hikvision.hikconnect.account.register.base.RegisterBean
import com.hikvision.hikconnect.account.register.base.RegisterPresenter
import com.videogo.util.ValidateUtil
import com.videogo.widget.MultiEditTextLayout
import com.videogo.widget.TitleBar
import unnamed.AndroidpnLog
import unnamed.LoginRepository

/**
 * 创建密码界面
 *
 * @see RegisterBaseActivity
 */
class RegisterSetPasswordActivity: RegisterBaseActivity() {

    /**
     * Filled from the extras in onCreate. The click listener writes the chosen password into it,
     * and onRegisterSuccess reads it back to log in.
     */
    private var registerBean: RegisterBean?=null
    /**
     * Code from the previous screen. It is kept as a string and sent with the password in
     * registerUser.
     */
    private var verifyCode: String? = null

    companion object {
        /**
         * Tag for the error log that is written when a register error code has no message of its
         * own.
         */
        private var TAG="RegisterSetPasswordActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(unnamed.R.layout.register_set_password_activity)
        val intent = intent
        val bundle = intent.extras
        // The keys come from the base activity. A missing key leaves the field null, which the
        // check below treats as a missing parameter.
        if (bundle.containsKey(registerBeanKey)) {
            registerBean = bundle.getParcelable(registerBeanKey)
        }
        if (bundle.containsKey(verCodeKey)){
            // get(...).toString() turns whatever type was stored, a number included, into a
            // string.
            verifyCode = bundle.get(verCodeKey).toString()
        }
        // 如果缺少参数，结束本页面
        if (registerBean == null||TextUtils.isEmpty(verifyCode)){
            finish()
        }
        // The password layout gets clear and show-password controls and is linked to the complete
        // button as its related view.
        findViewById<MultiEditTextLayout>(unnamed.R.id.password_et_layout).setClearEnable(true)
        findViewById<MultiEditTextLayout>(unnamed.R.id.password_et_layout).setEyeEnable(true)
        findViewById<MultiEditTextLayout>(unnamed.R.id.password_et_layout)
            .setRelationView(findViewById<Button>(unnamed.R.id.complete_btn))
        // Back in the title bar finishes this activity through the shared TitleBarClickListener.
        findViewById<TitleBar>(unnamed.R.id.title_bar).addBackButton(TitleBarClickListener(this))
        findViewById<Button>(unnamed.R.id.complete_btn).setOnClickListener(CompleteClickListener(this))
    }

    /**
     * Several codes share one message. Any code not listed gets the generic register-failure toast
     * with the code, plus an error log entry.
     */
    override fun onRegisterError(i: Int) {
        when (i) {
            101002, 101019->showToastResource(unnamed.R.string.register_user_name_exist)
            99991, 99995->showToastResource(unnamed.R.string.can_not_link_server)
            101011->showToastResource(unnamed.R.string.register_verify_code_is_incorrect)
            99999->showToastResource(unnamed.R.string.server_exception)
            else->{
                showErrorToast(unnamed.R.string.register_fail, i)
                AndroidpnLog.logError(TAG, "handleRegisterFail->unkown error, errCode:$i")
            }
        }
    }

    /**
     * Logs in with the credentials that were just registered. The request runs asynchronously with
     * the presenter's VerifyListener as its listener.
     */
    override fun onRegisterSuccess() {
        showToastResource(unnamed.R.string.register_success_auto_login_txt)
        // This relies on onCreate having found the bean; if the bean is null, this line throws.
        val bean=registerBean!!
        // Only an accountType exactly equal to "PHONE" logs in with country code and phone number.
        // Any other value, null included, logs in with the account name.
        val responsePb=if(bean.accountType=="PHONE") {
            LoginRepository.loginWithCode(bean.countryCode, bean.phoneNumber, bean.password, null)
        }else{
            LoginRepository.loginWithCredentials(bean.account, bean.password, null)
        }
        responsePb.asyncRemote(presenter.VerifyListener())
    }

    /**
     * Login failed after a successful register. A message is shown for the code, then the login
     * route opens with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above it if it is already
     * in the stack.
     */
    override fun onVerifyError(i: Int) {
        when (i) {
            99991, 99995->showToastResource(unnamed.R.string.login_fail_network_exception)
            99999->showToastResource(unnamed.R.string.login_fail_server_exception)
            else->showErrorToast(unnamed.R.string.login_fail, i)
        }
        ARouter.getInstance()
                .build("/account/login")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(this)
    }

    /**
     * Login succeeded. The home tab route opens with CLEAR_TOP, so the register screens above it
     * are removed.
     */
    override fun onSendSuccess() {
        showToastResource(unnamed.R.string.login_success)
        ARouter.getInstance()
            .build("/main/home/tab")
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .navigation(this)
    }

    // 校验密码，不合法时提示并返回 false
    private fun validatePassword(password: String): Boolean {
        // The checks run in order and stop at the first failure, so only one toast is shown. For
        // example, an empty string gets only the null-password message.
        if ("" == password) {
            showToastResource(unnamed.R.string.password_is_null)
            return false
        }
        // minPasswordLength and maxPasswordLength come from the base activity. Lengths equal to
        // either bound pass.
        if (password.length < minPasswordLength) {
            showToastResource(unnamed.R.string.password_too_short)
            return false
        }
        if (password.length > maxPasswordLength) {
            showToastResource(unnamed.R.string.password_too_long)
            return false
        }
        // The same-character check runs before the all-digit check, so "11111111" gets the
        // same-character message.
        if (ValidateUtil.isSameCharacter(password)) {
            showToastResource(unnamed.R.string.password_same_character)
            return false
        }
        if (ValidateUtil.isAllDigit(password)) {
            showToastResource(unnamed.R.string.pwd_all_digit)
            return false
        }
        if (ValidateUtil.isAllLetter(password)) {
            showToastResource(unnamed.R.string.pwd_all_letter)
            return false
        }
        return true
    }

    /**
     * Registers only when validation passes. A null or blank account registers by country code and
     * phone number; otherwise it registers by account name with a null country code.
     */
    private class CompleteClickListener(private val activity: RegisterSetPasswordActivity):View.OnClickListener{
        override fun onClick(v: View) {
            val password=activity.findViewById<EditText>(unnamed.R.id.password_et).text.toString()
            if (activity.validatePassword(password)){
                // The password is stored before the request so that onRegisterSuccess can log in
                // with it.
                activity.registerBean!!.password=password
                if (activity.registerBean!!.account.isNullOrBlank()) {
                    activity.presenter.registerUser(activity.registerBean!!.countryCode,activity.registerBean!!.phoneNumber!!,
                            password, activity.verifyCode!!)
                } else {
                    activity.presenter.registerUser(null, activity.registerBean!!.account!!, password, activity.verifyCode!!)
                }
            }
        }
    }
}
