/*
 * Drives the first registration screen, where the user picks phone or email, enters a contact and
 * requests a verification code. onCreate loads a default area, sets the initial mode and wires the
 * click listeners, which call back into updateRegisterType and the presenter. The overridden
 * callbacks onVerCodeReceived and onGetCodeError handle the outcome: success packs the contact
 * into a RegisterBean and opens the verification screen, and failure maps error codes to toasts.
 * registerType and areaItem are shared state that the listeners and both callbacks read, and
 * onActivityResult replaces areaItem after an area is picked.
 */
package com.hikvision.hikconnect.account.register

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.account.register.base.RegisterBaseActivity
import com.hikvision.hikconnect.account.register.base.RegisterBean
import com.videogo.pre.http.bean.user.GetVercodeResp
import com.videogo.restful.bean.resp.AreaItem
import com.videogo.widget.BottomLineTextView
import com.videogo.widget.MultiEditTextLayout
import com.videogo.widget.TitleBar
import unnamed.AreaManager
import unnamed.AreaRepository
import unnamed.R

/**
 * This route path lets the router open this screen by "/account/register".
 */
@Route(path = "/account/register")
class RegisterAccountActivity : RegisterBaseActivity() {

    /**
     * 区号bean类
     */
    internal var areaItem: AreaItem? = null
    /**
     * 注册类型
     */
    internal var registerType: String = RegisterBaseActivity.phoneKey

    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation is requested before super.onCreate and setContentView, so the activity
        // starts and inflates in portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.register_account_activity)

        // 默认区号设为本地默认区号
        areaItem = AreaRepository.getAreaItem(AreaManager.getAreaDomain().areaId).local() as AreaItem?
        if (areaItem == null) {
            // 获取不到时使用默认区域
            areaItem = AreaRepository.getAreaItem(248).local() as AreaItem?
        }

        findViewById<TitleBar>(R.id.title_bar).addBackButton(TitleBarClickListener(this))
        // Called once here so the screen always opens in phone mode, whatever the layout's own
        // defaults. The switch button then shows the email label.
        updateRegisterType(RegisterBaseActivity.phoneKey)
        // The label format is name + "(+" + telephone code + ")". For example, name "Canada" and
        // code "1" give "Canada(+1)".
        findViewById<TextView>(R.id.area_code_tv).setText(areaItem?.name.toString() + "(" + "+" + areaItem?.telephoneCode + ")")
        // 关联获取验证码按钮
        val phoneLayout = findViewById<MultiEditTextLayout>(R.id.phone_et_layout)
        // Both input layouts register the same get-code button as their relation view.
        // updateRegisterType binds it again for the active layout on every switch.
        phoneLayout.setRelationView(findViewById(R.id.get_ver_code_btn))
        val emailLayout = findViewById<MultiEditTextLayout>(R.id.email_et_layout)
        emailLayout.setRelationView(findViewById(R.id.get_ver_code_btn))

        // 获取验证码按钮
        findViewById<Button>(R.id.get_ver_code_btn).setOnClickListener(GetVerCodeClickListener(this))
        // 切换注册类型
        findViewById<BottomLineTextView>(R.id.switch_register_type_btn).setOnClickListener(SwitchRegisterTypeClickListener(this))
        // 切换区号
        findViewById<TextView>(R.id.area_code_tv).setOnClickListener(AreaCodeClickListener(this))
    }

    // 修改注册的类型
    internal fun updateRegisterType(type: String) {
        // Set first, because the get-code listener, the switch listener and both result callbacks
        // read registerType to decide which field and which messages apply.
        registerType = type
        // Any value other than phoneKey is handled as email mode.
        if (RegisterBaseActivity.phoneKey == type) {
            val phoneLayout = findViewById<MultiEditTextLayout>(R.id.phone_et_layout)
            phoneLayout.setRelationView(findViewById(R.id.get_ver_code_btn))
            // 修改tip的显示
            findViewById<LinearLayout>(R.id.register_phone_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.register_email_layout).visibility = View.GONE
            // The switch button always shows the label of the other mode, the one a tap would
            // switch to.
            findViewById<BottomLineTextView>(R.id.switch_register_type_btn).text = getString(R.string.register_email_type)
            findViewById<TextView>(R.id.title_alert_tv).text = getString(R.string.register_phone_no_txt)
            // The same tip TextView serves both modes; only its text changes.
            findViewById<TextView>(R.id.register_phone_input_tip_tv).text = getString(R.string.register_phone_input_tip)
        } else {
            val emailLayout = findViewById<MultiEditTextLayout>(R.id.email_et_layout)
            emailLayout.setRelationView(findViewById(R.id.get_ver_code_btn))
            // 修改tip的显示
            findViewById<LinearLayout>(R.id.register_phone_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.register_email_layout).visibility = View.VISIBLE
            findViewById<BottomLineTextView>(R.id.switch_register_type_btn).text = getString(R.string.register_phone_type)
            findViewById<TextView>(R.id.title_alert_tv).text = getString(R.string.register_email_et)
            findViewById<TextView>(R.id.register_phone_input_tip_tv).text = getString(R.string.register_email_input_tip)
        }
    }

    /**
     * 选中并获取事件焦点
     */
    private fun focusPhoneInput() {
        findViewById<EditText>(R.id.phone_et).requestFocus()
        // Sets a caret at the current selection end, which collapses any selected range and leaves
        // the cursor where the selection ended.
        findViewById<EditText>(R.id.phone_et).setSelection(findViewById<EditText>(R.id.phone_et).selectionEnd)
    }

    /**
     * 获取验证码错误时的错误提示
     */
    override fun onGetCodeError(errorCode: Int) {
        // Codes are grouped by the toast they show. Groups tied to the contact type choose phone
        // or email text from registerType, and several also move focus back to the phone field.
        // Any unlisted code falls to showToastWithCount, which also receives the raw code.
        when (errorCode) {
            101002, 101019 -> showToastResource(R.string.register_user_name_exist)
            101006, 101026 -> {
                if (registerType == RegisterBaseActivity.phoneKey) {
                    showToastResource(R.string.register_phone_used)
                } else {
                    showToastResource(R.string.register_email_used)
                }
                focusPhoneInput()
            }
            101008 -> {
                if (registerType == RegisterBaseActivity.phoneKey) {
                    showToastResource(R.string.register_phone_illeagel)
                } else {
                    showToastResource(R.string.register_email_illeagel)
                }
                focusPhoneInput()
            }
            101009 -> {
                if (registerType == RegisterBaseActivity.phoneKey) {
                    showToastResource(R.string.phone_number_not_match_user_name)
                } else {
                    showToastResource(R.string.email_not_match_user_name)
                }
            }
            101010 -> {
                showToastResource(R.string.get_security_code_fail)
                focusPhoneInput()
            }
            101011 -> showToastResource(R.string.verify_code_incorret)
            101020 -> {
                if (registerType == RegisterBaseActivity.phoneKey) {
                    showToastResource(R.string.register_get_only_once)
                } else {
                    showToastResource(R.string.register_email_get_only_once)
                }
                focusPhoneInput()
            }
            101021 -> showToastResource(R.string.register_para_exception)
            101032 -> {
                showToastResource(R.string.email_info_is_invalidate)
                focusPhoneInput()
            }
            else -> showToastWithCount(R.string.get_security_code_fail, errorCode)
        }
    }

    /**
     * 获取到验证码之后的回调，自动前往下一步
     */
    override fun onVerCodeReceived(resp: GetVercodeResp) {
        // accountType records which contact kind was used, so the next screen can tell which bean
        // fields are filled.
        val bean = RegisterBean()
        bean.accountType = registerType
        val data = Bundle()
        // 模糊联系方式
        data.putString(RegisterBaseActivity.fuzzyContactKey, resp.contact.fuzzyContact)
        // Phone mode stores countryCode and phoneNumber as separate fields, although the code
        // request sent them joined. Email mode fills only account.
        if (registerType == RegisterBaseActivity.phoneKey) {
            bean.countryCode = areaItem?.telephoneCode
            val phoneEt = findViewById<EditText>(R.id.phone_et)
            // Spaces are stripped the same way as in GetVerCodeClickListener, so the bean holds
            // the same digits that were sent.
            bean.phoneNumber = phoneEt.text.toString().replace(" ", "")
        } else {
            val emailEt = findViewById<EditText>(R.id.email_et)
            bean.account = emailEt.text.toString().replace(" ", "")
        }
        data.putParcelable(RegisterBaseActivity.registerBeanKey, bean)
        // The bean and the masked contact travel together in one extras bundle to
        // RegisterVerificationCodeActivity.
        launchActivityWithExtras(RegisterVerificationCodeActivity::class.java, data)
    }

    /**
     * super.onBackPressed is not called, so back alone never closes the screen. Only the dialog's
     * confirm button calls finish, and cancel is handled by CancelDialogListener.INSTANCE.
     */
    override fun onBackPressed() {
        // 退出确认
        AlertDialog.Builder(this).setMessage(R.string.account_confirm_cancel_choose)
                .setPositiveButton(R.string.confirm) { dialog, which -> finish() }
                .setNegativeButton(R.string.cancel, CancelDialogListener.INSTANCE).show()
    }

    override fun finish() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden before finishing by using the phone field's window token. That
        // token belongs to the window, so it serves in email mode too.
        imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.phone_et).windowToken, 0)
        // super.finish runs last, after the keyboard request, so the request is made while the
        // window is still in place.
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 4098 is handled, and the returned intent is expected
        // to carry an AreaItem under "key_current_areaitem".
        if (requestCode == 4098 && resultCode == Activity.RESULT_OK) {
            areaItem = data!!.getSerializableExtra("key_current_areaitem") as AreaItem
            // The label is rebuilt in the same format as in onCreate. Later code requests and
            // beans use the new telephoneCode.
            findViewById<TextView>(R.id.area_code_tv).setText(areaItem?.name.toString() + "(" + "+" + areaItem?.telephoneCode + ")")
        }
    }
}
