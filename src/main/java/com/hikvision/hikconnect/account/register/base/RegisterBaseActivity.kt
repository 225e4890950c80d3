/*
 * Base activity for registration screens. It lazily creates one RegisterPresenter bound to itself
 * and shares intent keys and password length limits through its companion.
 */
package com.hikvision.hikconnect.account.register.base

import com.videogo.app.BaseActivity
import com.videogo.pre.http.bean.user.GetVercodeResp

open class RegisterBaseActivity : BaseActivity(), RegisterContract.RegisterView {
    /**
     * Created on first access, so the presenter is built only once the activity actually uses it.
     */
    val presenter : RegisterPresenter by lazy { RegisterPresenter(this) }

    companion object {
        var registerBeanKey = "KEY_REGISTER_BEAN"
        var verCodeKey = "KEY_VER_CODE"
        var fuzzyContactKey = "KEY_FUZZY_CONTACT"
        /**
         * phoneKey equals the "PHONE" string that RegisterBean.getFullAccount compares with
         * accountType.
         */
        val phoneKey = "PHONE"
        val emailKey = "EMAIL"
        /**
         * Password length limits shared by registration screens; because they are var, any code
         * can reassign them.
         */
        var minPasswordLength = 6
        var maxPasswordLength = 16
    }

    override fun onRegisterSuccess() {
        TODO("not implemented")
    }

    override fun onVerCodeReceived(resp: GetVercodeResp) {
        TODO("not implemented")
    }

    override fun onSendSuccess() {
        TODO("not implemented")
    }

    override fun onGetCodeError(errorCode: Int) {
        TODO("not implemented")
    }

    override fun onCodeSuccess() {
        TODO("not implemented")
    }

    override fun onRegisterError(errorCode: Int) {
        TODO("not implemented")
    }

    override fun onVerifyError(errorCode: Int) {
        TODO("not implemented")
    }

    override fun onCodeError(errorCode: Int) {
        TODO("not implemented")
    }
}
