/*
 * Lets a guest account be upgraded to a full account, identified either by a phone number with an
 * area dialling code or by an email address. onCreate loads the default area in the background and
 * wires the click listeners and text watchers. Every text change and every mode switch runs
 * refreshButtonStates, which enables the buttons from the field contents, the mode and the
 * countdown flag. A get-code click calls the presenter's requestCheckCode; on success a 60-second
 * countdown runs on a background executor and posts button updates to the UI thread. Complete
 * validates the fields locally, then calls formalizeGuest, whose callbacks show toasts or close
 * the screen with RESULT_OK.
 */
package com.hikvision.hikconnect.guest

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.account.register.base.GuestUpgradeContract
import com.hikvision.hikconnect.account.register.base.GuestUpgradePresenter
import com.videogo.app.BaseActivity
import com.videogo.arouter.account.IAccountRouterService
import com.videogo.restful.bean.resp.AreaItem
import com.videogo.util.ValidateUtil
import com.videogo.widget.BottomLineTextView
import com.videogo.widget.MultiEditTextLayout
import com.videogo.widget.TitleBar
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import unnamed.AreaIdFilter
import unnamed.AreaManager
import unnamed.AreaListRepository
import rx.Observable
import rx.Subscriber

class GuestUpgradeActivity : BaseActivity(), TextWatcher,
        GuestUpgradeContract.GuestUpgradeView {
    companion object {
        /**
         * onActivityResult compares against this code and then reads an AreaItem from the
         * "key_current_areaitem" extra.
         */
        const val REQ_CODE_SELECT_AREA = 0x1002
    }

    /**
     * Filled by ARouter's inject call in onCreate. Because it is lateinit, reading it before
     * injection throws UninitializedPropertyAccessException.
     */
    @Autowired
    lateinit var mAccountRouterService: IAccountRouterService

    private lateinit var mAreaItem: AreaItem
    /**
     * Created lazily on first use, with this activity as the view that receives the check-code and
     * formalize callbacks.
     */
    private val presenter by lazy { GuestUpgradePresenter(this) }
    /**
     * True means the phone field is shown and the area code is used. The get-code click, button
     * refresh, submit and both error handlers all branch on it.
     */
    private var phoneMode = true
    /**
     * Set true when a code request succeeds and false when the countdown ends. While it is true,
     * the get-code button stays disabled whatever the inputs hold.
     */
    private var countingDown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the activity is locked to portrait from the start.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.guest_upgrade_activity)
        // Must run before any click that reaches mAccountRouterService, which is only assigned
        // here.
        ARouter.getInstance().inject(this)

        // 设置默认areaItem
        val currentAreaId = AreaManager.getAreaId()
        // mAreaItem is lateinit and is only assigned when this subscriber receives an item. Errors
        // are swallowed, so until an item arrives the phone-mode get-code and complete buttons
        // stay disabled.
        AreaListRepository.observeAreaItems(this)
                .map(AreaIdFilter(currentAreaId)).subscribe(AreaItemSubscriber(this))

        findViewById<TitleBar>(R.id.title_bar).addBackButton()

        // Applies the starting phone mode and does the first button refresh. With every field
        // empty, both the complete and get-code buttons start disabled.
        updateInputMode(phoneMode)
        findViewById<BottomLineTextView>(R.id.get_ver_code_btn).setOnClickListener(GetVerCodeListener(this))
        findViewById<BottomLineTextView>(R.id.switch_type_btn).setOnClickListener(SwitchTypeListener(this))
        findViewById<TextView>(R.id.area_code_tv).setOnClickListener(SelectAreaListener(this))
        findViewById<Button>(R.id.complete_btn).setOnClickListener(CompleteListener(this))

        // All four fields share this activity as watcher; only afterTextChanged does any work.
        findViewById<MultiEditTextLayout>(R.id.phone_et_layout).setTextWatcher(this)
        findViewById<MultiEditTextLayout>(R.id.email_et_layout).setTextWatcher(this)
        findViewById<MultiEditTextLayout>(R.id.ver_code_et_layout).setTextWatcher(this)
        findViewById<MultiEditTextLayout>(R.id.password_et_layout).setTextWatcher(this)
    }

    /**
     * Each item received replaces mAreaItem and relabels the area view as name plus "(+code)". For
     * example, name X with code 44 shows "X(+44)". A refresh follows because the phone-mode
     * buttons stay disabled until an area is loaded.
     */
    private class AreaItemSubscriber(private val activity: GuestUpgradeActivity) : Subscriber<AreaItem>() {
        override fun onCompleted() {}

        override fun onError(e: Throwable?) {}

        override fun onNext(areaItem: AreaItem) {
            activity.mAreaItem = areaItem
            activity.findViewById<TextView>(R.id.area_code_tv).let {
                it.text = "${activity.mAreaItem.name}(+${activity.mAreaItem.telephoneCode})"
            }
            activity.refreshButtonStates()
        }
    }

    /**
     * In phone mode the telephone code is joined directly to the number with no separator: code 44
     * and number 7700900 are sent as "447700900". In email mode the address is sent as typed. An
     * empty field shows a toast instead of a request. Reading mAreaItem relies on the button being
     * clickable only after an area has loaded.
     */
    private class GetVerCodeListener(private val activity: GuestUpgradeActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (activity.phoneMode) {
                val phoneNum = activity.findViewById<EditText>(R.id.phone_et).text.toString()
                if (!TextUtils.isEmpty(phoneNum)) {
                    activity.presenter.requestCheckCode("${activity.mAreaItem.telephoneCode}$phoneNum")
                } else {
                    activity.showToastResource(R.string.register_phone_number_is_null)
                }
            } else {
                activity.findViewById<EditText>(R.id.email_et).text.toString().let {
                    if (!TextUtils.isEmpty(it)) {
                        activity.presenter.requestCheckCode(it)
                    } else {
                        activity.showToastResource(R.string.register_email_is_null)
                    }
                }
            }
        }
    }

    /**
     * Only flips the visible field. Text typed in either field is kept, so switching back shows it
     * again.
     */
    private class SwitchTypeListener(private val activity: GuestUpgradeActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.updateInputMode(!activity.phoneMode)
        }
    }

    private class SelectAreaListener(private val activity: GuestUpgradeActivity): View.OnClickListener {
        override fun onClick(v: View?) {
            AreaManager.getAreaId()
            activity.mAccountRouterService.openAccountLogin(activity)
        }
    }

    private class CompleteListener(private val activity: GuestUpgradeActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.submitUpgrade()
        }

    }

    /**
     * Reads ref.element when it runs on the UI thread, not when it is posted, so the label shows
     * the shared counter's value at that moment, as "reacquire(n)".
     */
    private class CountdownTickRunnable(private val activity: GuestUpgradeActivity, private val ref: Ref.IntRef)
        : Runnable {
        override fun run() {
            val getVerCodeBtn = activity.findViewById<BottomLineTextView>(R.id.get_ver_code_btn)
            getVerCodeBtn.text = "${activity.getString(R.string.reacquire)}(${ref.element})"
        }
    }

    /**
     * Restores the normal label and clears countingDown. The refresh then re-enables the get-code
     * button if the current inputs allow it.
     */
    private class CountdownEndRunnable(private val activity: GuestUpgradeActivity) : Runnable {
        override fun run() {
            val getVerCodeBtn = activity.findViewById<BottomLineTextView>(R.id.get_ver_code_btn)
            getVerCodeBtn.text = activity.getString(R.string.kGetVerifyCode)
            activity.countingDown = false
            activity.refreshButtonStates()
        }
    }

    /**
     * Stores the mode, then shows one input row and hides the other. It also switches the toggle's
     * label to the other mode and refreshes the buttons, because their rules depend on the mode.
     */
    private fun updateInputMode(phoneMode: Boolean) {
        this.phoneMode = phoneMode

        if (this.phoneMode) {
            // Focus only moves when the field about to be hidden holds it, so focus is never left
            // on a GONE view.
            if (findViewById<EditText>(R.id.email_et).isFocused) {
                findViewById<EditText>(R.id.phone_et).requestFocus()
                findViewById<LinearLayout>(R.id.phone_layout).requestLayout()
            }
            findViewById<LinearLayout>(R.id.phone_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.email_layout).visibility = View.GONE
            findViewById<BottomLineTextView>(R.id.switch_type_btn).text = getString(R.string.guest_use_email)
        } else {
            if (findViewById<EditText>(R.id.phone_et).isFocused) {
                findViewById<EditText>(R.id.email_et).requestFocus()
                findViewById<LinearLayout>(R.id.email_layout).requestLayout()
            }
            findViewById<LinearLayout>(R.id.phone_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.email_layout).visibility = View.VISIBLE
            findViewById<BottomLineTextView>(R.id.switch_type_btn).text = getString(R.string.guest_use_phone)
        }
        refreshButtonStates()
    }

    /**
     * Complete is enabled only when the active identifier, the code and the password are all
     * non-empty, and in phone mode an area has been loaded. The get-code button follows the active
     * identifier (and in phone mode the loaded area), unless a countdown is running.
     */
    private fun refreshButtonStates() {
        // Both identifier fields are read whatever the mode; the mode decides which one counts.
        val phoneNumber = findViewById<EditText>(R.id.phone_et).text.toString()
        val email = findViewById<EditText>(R.id.email_et).text.toString()
        val verCode = findViewById<EditText>(R.id.ver_code_et).text.toString()
        val password = findViewById<EditText>(R.id.password_et).text.toString()
        if (phoneMode)
            findViewById<Button>(R.id.complete_btn).isEnabled = !TextUtils.isEmpty(phoneNumber) &&
                    ::mAreaItem.isInitialized && !TextUtils.isEmpty(verCode) && !TextUtils.isEmpty(password)
        else
            findViewById<Button>(R.id.complete_btn).isEnabled = !TextUtils.isEmpty(email) &&
                    !TextUtils.isEmpty(verCode) && !TextUtils.isEmpty(password)

        // A running countdown overrides the input checks, so the button and its underline stay off
        // until CountdownEndRunnable clears the flag.
        if (countingDown) {
            findViewById<BottomLineTextView>(R.id.get_ver_code_btn).let {
                it.isEnabled = false
                it.setUnderLineEnable(false)
            }
        } else {
            if (phoneMode) {
                findViewById<BottomLineTextView>(R.id.get_ver_code_btn).isEnabled = !TextUtils.isEmpty(phoneNumber) && ::mAreaItem.isInitialized
                findViewById<BottomLineTextView>(R.id.get_ver_code_btn).setUnderLineEnable(!TextUtils.isEmpty(phoneNumber) && ::mAreaItem.isInitialized)
            } else {
                findViewById<BottomLineTextView>(R.id.get_ver_code_btn).isEnabled = !TextUtils.isEmpty(email)
                findViewById<BottomLineTextView>(R.id.get_ver_code_btn).setUnderLineEnable(!TextUtils.isEmpty(email))
            }
        }
    }

    /**
     * The checks run in order: identifier, code, then password. `run` is inline, so each `return`
     * leaves submitUpgrade itself, and only the first failing check's toast is shown.
     */
    private fun submitUpgrade() {
        val phoneNumber = findViewById<EditText>(R.id.phone_et).text.toString()
        val email = findViewById<EditText>(R.id.email_et).text.toString()
        val verCode = findViewById<EditText>(R.id.ver_code_et).text.toString()
        val password = findViewById<EditText>(R.id.password_et).text.toString()
        run {
            // 验证用户名输入框
            if (phoneMode) {
                if (TextUtils.isEmpty(phoneNumber)) {
                    showToastResource(R.string.register_phone_number_is_null)
                    return
                }
            } else {
                if (TextUtils.isEmpty(email)) {
                    showToastResource(R.string.register_email_is_null)
                    return
                }
            }
        }
        run {

            // 验证验证码输入框
            if (TextUtils.isEmpty(verCode)) {
                showToastResource(R.string.security_code_empty)
                return
            }
        }
        run {
            // 验证密码输入框
            if ("" == password) {
                showToastResource(R.string.password_is_null)
                return
            }
            // Lengths 6 to 16 inclusive pass: 5 characters gives the too-short toast and 17 the
            // too-long one.
            if (password.length < 6) {
                showToastResource(R.string.password_too_short)
                return
            }
            if (password.length > 16) {
                showToastResource(R.string.password_too_long)
                return
            }

            // These three content rules are checked one after another, so a password failing
            // several of them shows only the first matching message.
            if (ValidateUtil.isAllSameChar(password)) {
                showToastResource(R.string.password_same_character)
                return
            }

            if (ValidateUtil.isAllDigits(password)) {
                showToastResource(R.string.pwd_all_digit)
                return
            }


            if (ValidateUtil.isAllLetters(password)) {
                showToastResource(R.string.pwd_all_letter)
                return
            }
        }
        // Phone mode passes the telephone code and the number separately, unlike requestCheckCode,
        // which joins them. Email mode passes null for the code.
        if (phoneMode)
            presenter.formalizeGuest(mAreaItem.telephoneCode, phoneNumber, password, verCode)
        else
            presenter.formalizeGuest(null, email, password, verCode)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Every edit in any of the four fields recomputes both buttons' states.
     */
    override fun afterTextChanged(s: Editable?) {
        refreshButtonStates()
    }

    override fun finish() {
        // hide the soft keyboard before closing
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Every view in the activity window shares one window token, so phone_et's token closes
        // the keyboard whichever field has focus.
        inputMethodManager.hideSoftInputFromWindow(findViewById<EditText>(R.id.phone_et).windowToken, 0)
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK reply to REQ_CODE_SELECT_AREA replaces the area. The label is rewritten
        // only when the new item has a telephone code.
        if (requestCode == REQ_CODE_SELECT_AREA && resultCode == Activity.RESULT_OK) {
            mAreaItem = data?.getSerializableExtra("key_current_areaitem") as AreaItem
            mAreaItem.telephoneCode?.let {
                findViewById<TextView>(R.id.area_code_tv).text = "${mAreaItem.name}(+${mAreaItem.telephoneCode})"
            }
        }
    }

    override fun onCheckCodeSuccess() {
        // This IntRef is shared between the scheduled task, which decrements it, and the tick
        // runnables, which read it.
        val countdown = Ref.IntRef()
        countdown.element = 60
        // The flag is set and the buttons refreshed before the first tick, so the get-code button
        // is disabled at once.
        countingDown = true
        refreshButtonStates()
        // 开始倒计时
        ScheduledThreadPoolExecutor(1).let {
            // The task runs immediately and then once a second. The counter is 60 at t=0 and 1 at
            // t=59, so 60 ticks are posted. At t=60 the counter is 0, so the end runnable is
            // posted and the executor shut down. The decrement still runs once after that, leaving
            // -1.
            it.scheduleAtFixedRate({
                if (countdown.element > 0) {
                    // 更新按钮显示
                    runOnUiThread(CountdownTickRunnable(this@GuestUpgradeActivity, countdown))
                } else {
                    // 停止定时
                    runOnUiThread(CountdownEndRunnable(this@GuestUpgradeActivity))
                    it.shutdown()
                }
                countdown.element--
            }, 0, 1, TimeUnit.SECONDS)
        }
    }

    /**
     * Each listed code picks a toast, several of them depending on the mode. Most branches re-run
     * updateInputMode with the current mode, which keeps the mode but reapplies focus, visibility
     * and button states. Unlisted codes show the generic failure toast with the code.
     */
    override fun onCheckCodeError(errorCode: Int) {
        when (errorCode) {
            101008 -> {
                if (phoneMode)
                    showToastResource(R.string.register_phone_illeagel)
                else
                    showToastResource(R.string.register_email_illeagel)
                updateInputMode(phoneMode)
            }
            101026 -> {
                if (phoneMode)
                    showToastResource(R.string.register_phone_used)
                else
                    showToastResource(R.string.register_email_used)
                updateInputMode(phoneMode)
            }
            101006 -> {
                if (phoneMode)
                    showToastResource(R.string.register_phone_used)
                else
                    showToastResource(R.string.register_email_used)
                updateInputMode(phoneMode)
            }
            101020 -> {
                if (phoneMode)
                    showToastResource(R.string.register_get_only_once)
                else
                    showToastResource(R.string.register_email_get_only_once)
                updateInputMode(phoneMode)
            }
            101021 -> showToastResource(R.string.register_para_exception)
            101010 -> {
                showToastResource(R.string.get_security_code_fail)
                updateInputMode(phoneMode)
            }
            101011 -> showToastResource(R.string.verify_code_incorret)
            101019 -> showToastResource(R.string.register_user_name_exist)
            101032 -> {
                showToastResource(R.string.email_info_is_invalidate)
                updateInputMode(phoneMode)
            }
            101009 ->
                if (phoneMode)
                    showToastResource(R.string.phone_number_not_match_user_name)
                else
                    showToastResource(R.string.email_not_match_user_name)
            else -> showToastWithCount(R.string.get_security_code_fail, errorCode)
        }
    }

    /**
     * setResult comes before finish so the caller receives RESULT_OK. The overridden finish also
     * hides the keyboard.
     */
    override fun onFormalizeSuccess() {
        showToastResource(R.string.upgraded_success)
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Unlike onCheckCodeError, no branch here calls updateInputMode. Unlisted codes show the
     * failure text with the numeric code appended, through showLoadingMessage.
     */
    override fun onFormalizeError(errorCode: Int) {
        when (errorCode) {
            101011 -> showToastWithCount(R.string.verify_code_incorret, errorCode)
            101012 -> showToastWithCount(R.string.kVerifyCodeBecomeInvalid, errorCode)
            101013 ->
                if (!phoneMode)
                    if (ValidateUtil.isAllDigits(findViewById<EditText>(R.id.phone_et).text.toString()))
                        showToastWithCount(R.string.user_phone_not_exist, errorCode)
                    else
                        showToastWithCount(R.string.user_name_not_exist, errorCode)
                else
                    if (ValidateUtil.isAllDigits(findViewById<EditText>(R.id.email_et).text.toString()))
                        showToastWithCount(R.string.user_phone_not_exist, errorCode)
                    else
                        showToastWithCount(R.string.user_name_not_exist, errorCode)
            101019 -> showToastWithCount(R.string.register_user_name_exist, errorCode)
            101020 -> if (!phoneMode)
                showToastResource(R.string.register_email_get_only_once)
            else
                showToastResource(R.string.register_get_only_once)
            101021 -> showToastWithCount(R.string.register_para_exception, errorCode)
            101027 -> showToastWithCount(R.string.user_name_is_subaccount, errorCode)
            101008 ->
                if (!phoneMode)
                    showToastResource(R.string.register_email_illeagel)
                else
                    showToastResource(R.string.register_phone_illeagel)
            101009 ->
                if (!phoneMode)
                    showToastResource(R.string.email_not_match_user_name)
                else
                    showToastResource(R.string.phone_number_not_match_user_name)
            99991 -> showToastResource(R.string.update_fail_network_exception)
            99999 -> showToastResource(R.string.server_exception)
            else -> showLoadingMessage(getString(R.string.upgraded_failed) + errorCode)
        }
    }
}
