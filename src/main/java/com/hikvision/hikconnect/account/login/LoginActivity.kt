/*
 * Runs the login screen. onCreate reads the intent extras, restores the last used account from
 * UserSession and wires the buttons. onLoginClicked then validates the input, and submitLogin
 * hands the fields to LoginPresenter. The presenter answers through the LoginContract.View2
 * callbacks: onLoginSuccess routes to the message page or home and finishes, while onLoginError
 * turns each error code into a toast, a dialog or another screen. loginType is the shared state
 * that decides whether the region code is shown and sent. Picker results arrive through
 * onActivityResult by request code, and a GuestEvent from EventBus refreshes the guest and
 * quick-add entries.
 */
package com.hikvision.hikconnect.account.login

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.arouter.account.IAccountRouterService
import com.videogo.eventbus.GuestEvent
import com.videogo.eventbus.LoginEvent
import com.videogo.pre.http.bean.account.TerminalBIndOverMaxResp
import com.videogo.pre.http.bean.account.TerminalBindUserInfoResp
import com.videogo.pre.http.bean.user.LoginRespV3
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo
import com.videogo.pre.model.user.UserInfo
import com.videogo.restful.bean.resp.AreaItem
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.ConnectionDetector
import com.videogo.util.Utils
import com.videogo.widget.BottomLineTextView
import com.videogo.widget.CommonEditText
import com.videogo.widget.ResizeLinearLayout
import com.videogo.widget.UserTransferringDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AccountRepository
import unnamed.AndroidpnLog
import unnamed.AppPreferences
import unnamed.AreaManager
import unnamed.AppSettingKeys
import unnamed.LocalInfoManager
import unnamed.LoginModeHelper
import unnamed.MenuDialog
import unnamed.R
import unnamed.UserSession

@Route(path = "/account/login")
class LoginActivity : BaseActivity(), LoginContract.View2 {
    /**
     * Tag passed to AndroidpnLog when terminal-limit responses and unhandled error codes are
     * logged.
     */
    private val TAG = "LoginActivity"

    /**
     * Only 1 and 2 are ever assigned here. refreshLoginViews, submitLogin and the error handlers
     * treat any value other than 1 as user-name mode.
     */
    private var loginType = 2 // 1: 手机号登录，2: 用户名登录

    /**
     * Both services are filled by ARouter.getInstance().inject(this) in onCreate, so nothing may
     * use them before that call.
     */
    @Autowired
    lateinit var mAccountRouterService: IAccountRouterService
    @Autowired
    lateinit var mActivityUtilsService: ActivityUtilsService

    private val mLocalInfo = LocalInfoManager.getInstance()

    private var notificationExt: String? = null //消息通知额外信息
    private var notificationMessage: String? = null // 消息通知信息
    private var autoFillPassword = false //自动填充密码
    private var closeSelf = false //是否关闭自身

    private var showGuest = false
    private var showQuickAdd = false

    /**
     * -1 means no page; a LoginEvent is posted on success only when the value is zero or more.
     */
    private var attentionPage = -1 //登录成功后随LoginEvent发送的页面

    /**
     * Built on first use, so the presenter is created with this activity the first time a login,
     * guest or quick-add action runs.
     */
    private val mLoginPresenter: LoginPresenter by lazy {
        LoginPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 保持竖屏，不转向
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)
        // Injection and EventBus registration come before the click handlers are wired, since
        // those handlers use the router services. The registration is paired with the unregister
        // call in onDestroy.
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
        val bundle = intent.extras
        if (null != bundle) {
            notificationExt = bundle.getString("NOTIFICATION_EXT")
            notificationMessage = bundle.getString("NOTIFICATION_MESSAGE")
        }
        //是否显示游客入口
        showGuest = intent.getBooleanExtra("com.videogo.EXTRA_SHOW_GUEST", true)
        //是否显示快速添加
        showQuickAdd = intent.getBooleanExtra("com.videogo.EXTRA_SHOW_QUICK_ADD", true)
        //是否关闭自身
        closeSelf = intent.getBooleanExtra("com.videogo.EXTRA_COLSE_SELF", false)
        // 关注设备跳转页
        attentionPage = intent.getIntExtra(
            "com.videogo.EXTRA_ATTENTION_PAGE",
            -1
        )
        autoFillPassword = intent.getBooleanExtra(
            "com.videogo.EXTRA_AUTO_FILL_PASSWORD",
            false
        )
        // Must run after showGuest and showQuickAdd are read, because it decides visibility from
        // those two flags.
        updateEntryButtons()
        // The area name is hidden only when a session exists and the last login mode was 2; in
        // every other case it is shown.
        if (LocalInfoManager.isLoggedIn() && AppPreferences.lastLoginMode.get() == 2) {
            findViewById<TextView>(R.id.area_name_tv).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.area_name_tv).visibility = View.VISIBLE
        }
        findViewById<CommonEditText>(R.id.username_et).requestFocus()
        // 上次登录使用的帐号相关
        val loginUser: UserInfo = UserSession.getOrCreateUser()
        // Phone mode is restored only when the saved user last logged in with mode 1 and kept a
        // non-empty country code; otherwise the screen starts in user-name mode.
        if (loginUser.loginmode == 1 && !TextUtils.isEmpty(loginUser.logintc)) {
            // 上次登录使用电话登录
            loginType = 1
            //国家代号
            findViewById<TextView>(R.id.region_tv).text = loginUser.logintc

        } else {
            loginType = 2
        }
        if (!TextUtils.isEmpty(loginUser.loginaccount)) {
            findViewById<CommonEditText>(R.id.username_et).setText(loginUser.loginaccount)
            // Putting the selection at the text length places the caret after the restored account
            // name.
            findViewById<CommonEditText>(R.id.username_et)
                .setSelection(loginUser.loginaccount.length)
        } else {
            findViewById<CommonEditText>(R.id.username_et).setText("")

        }

        // With auto-fill the saved password is copied in, or an empty string when none is stored,
        // so setSelection gets 0 in that case.
        if (autoFillPassword) {
            val pwd: String
            if (!TextUtils.isEmpty(loginUser.password)) {
                pwd = loginUser.password
            } else {
                pwd = ""
            }
            findViewById<CommonEditText>(R.id.password_et).setText(pwd)
            findViewById<CommonEditText>(R.id.password_et).setSelection(pwd.length)
        } else {
            findViewById<CommonEditText>(R.id.password_et).setText("")

            // When an account was restored but the password was not, focus goes to the password
            // field so the user can type it straight away.
            if (!TextUtils.isEmpty(loginUser.loginaccount)) {
                moveCursorToEnd(findViewById<CommonEditText>(R.id.password_et))
            }
        }

        // Runs only when there is no refresh session id. When both the space-stripped user name
        // and LocalInfoManager's stored phone number are non-empty, that number is written into
        // the password field with the caret at its end.
        if (TextUtils.isEmpty(UserSession.getRfSessionIdOrEmpty())) {
            val account = findViewById<CommonEditText>(R.id.username_et)
            val username = account.text.toString().replace(" ", "")
            val phoneNumber = LocalInfoManager.getPhoneNumber()
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(phoneNumber)) {
                findViewById<CommonEditText>(R.id.password_et).setText(phoneNumber)
                findViewById<CommonEditText>(R.id.password_et).setSelection(phoneNumber.length)
            }
        }
        // Called after loginType has been chosen from the saved user, so the region views, hint
        // and toggle label match that mode.
        refreshLoginViews()
        val parentView = findViewById<ResizeLinearLayout>(R.id.parentView)
        parentView.setListener(object : ResizeLinearLayout.ResizeListener {
            override fun onKeyboardShown() {
                val parentView1 = findViewById<ResizeLinearLayout>(R.id.parentView)
                // The showing flag makes this run once per keyboard appearance; onKeyboardHidden
                // clears it so the next appearance is handled again.
                if (parentView1.isShowing()) {
                    return
                }

                val mNameEdit = findViewById<CommonEditText>(R.id.username_et)
                val isFocusUsername = mNameEdit.isFocused
                val parentView2 = findViewById<ResizeLinearLayout>(R.id.parentView)
                parentView2.setShowing(true)
                val scrollView = findViewById<View>(R.id.scroll_view) as ScrollView
                // The focus request is posted to the scroll view's queue so it runs after the
                // current resize callback has finished.
                scrollView.post(Runnable {
                    if (isFocusUsername) {
                        val focusUsername = findViewById<CommonEditText>(R.id.username_et)
                        focusUsername.requestFocus()
                    } else {
                        val username = findViewById<CommonEditText>(R.id.username_et)
                        username.requestFocus()
                    }
                })

            }


            override fun onKeyboardHidden() {
                val parentView1 = findViewById<ResizeLinearLayout>(R.id.parentView)
                parentView1.setShowing(false)
            }
        })
        findViewById<Button>(R.id.login_close_btn).setOnClickListener {
            this@LoginActivity.finish()
        }
        // Flips between the two modes. It clears the name and region so text typed for one mode is
        // not sent in the other. For example, going from 2 to 1, refreshLoginViews then fills the
        // region from the saved logintc or from the area's telephone code.
        findViewById<View>(R.id.login_type_tv).setOnClickListener {
            loginType = if (loginType == 1) {
                2
            } else {
                1
            }
            findViewById<CommonEditText>(R.id.username_et).setText("")
            //国家代号
            findViewById<TextView>(R.id.region_tv).text = ""
            refreshLoginViews()
        }
        findViewById<View>(R.id.registernow_tv).setOnClickListener {
            val userName =
                findViewById<CommonEditText>(R.id.username_et).text.toString()
                    .replace(" ", "")
            // The region code is passed only in phone mode; in user-name mode the registration
            // screen gets an empty code, and it always gets a null password.
            var telephoneCode: String? = ""
            if (loginType == 1) {
                telephoneCode = findViewById<TextView>(R.id.region_tv).text.toString()
            }
            mAccountRouterService.openAccountRegister(
                this@LoginActivity,
                telephoneCode,
                userName,
                null
            )
            overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade)
            // The login screen closes after starting registration, so returning from registration
            // does not land here.
            finish()
        }
        // 国家代码
        findViewById<View>(R.id.region_tv).setOnClickListener {
            mAccountRouterService.openAccountLogin(this@LoginActivity)
        }
        //国家名字
        findViewById<View>(R.id.area_name_tv).setOnClickListener {
            mAccountRouterService.openAccountPage(this@LoginActivity, false, AreaManager.getAreaId())
        }
        //游客登录提示
        findViewById<View>(R.id.guest_login_tip).setOnClickListener {
            // The help page address is the default server address plus a fixed path; the page is
            // opened with back navigation allowed and empty post data.
            ARouter.getInstance().build("/main/common/web")
                .withString(
                    "url", LocalInfoManager.getServerAddressDefault() + "/views/terms/devicehelp/touristLogin.html"
                )
                .withBoolean("cangoBack", true)
                .withString("postData", "")
                .navigation()
        }
        //找回密码
        findViewById<View>(R.id.forgetPsw_tv).setOnClickListener {
            val forgetItems = resources.getStringArray(R.array.forget_pwd_array)
            // Menu index 0 opens recovery type 2 and index 1 opens type 1; any other index does
            // nothing.
            MenuDialog.show(this@LoginActivity, forgetItems) { menuId ->
                when (menuId) {
                    0 -> openForgotPassword(2)
                    1 -> openForgotPassword(1)
                }
            }
        }
        //登录按钮添加点击事件
        findViewById<Button>(R.id.login_btn).setOnClickListener {
            onLoginClicked()
        }
        //快速添加
        findViewById<TextView>(R.id.quick_add).setOnClickListener {
            // Without a stored guest session this opens the account settings route; with one it
            // logs in as guest directly with no area item.
            if (TextUtils.isEmpty(AppSettingKeys.GUEST_SESSION.get())) {
                mAccountRouterService.openAccountSettings(this@LoginActivity)
            } else {
                mLoginPresenter.loginAsGuest(null)
            }
        }
        //游客登录
        findViewById<TextView>(R.id.guest_login_btn).setOnClickListener {
            // Shows the loading state and stamps the presenter's start time before the
            // saved-account request is sent. The result is handled by
            // LoginPresenter.GuestLoginListener, not by this activity.
            val presenter = mLoginPresenter
            presenter.view.showLoading()
            presenter.loginStartTime = System.currentTimeMillis()
            AccountRepository.loginSaved().asyncRemote(
                LoginPresenter.GuestLoginListener(
                    presenter
                )
            )
        }
        val parentView1 = findViewById<ResizeLinearLayout>(R.id.parentView)
        // Keyboard listener whose show event is handled by scrollToFocusedField. Its hide event
        // clears the showing flag so that guard lets the next show through.
        parentView1.setListener(object : ResizeLinearLayout.ResizeListener {
            override fun onKeyboardShown() {
                scrollToFocusedField()
            }

            override fun onKeyboardHidden() {
                val parentView2 = findViewById<ResizeLinearLayout>(R.id.parentView)
                parentView2.setShowing(false)
            }
        })

    }

    /**
     * Brings the views in line with loginType. In phone mode the region code shows the saved
     * logintc first and falls back to AreaManager's telephone code. The hint and toggle label are
     * swapped, and in both modes the name field takes focus and asks for the soft keyboard.
     */
    private fun refreshLoginViews() {
        //国家代码名字
        findViewById<TextView>(R.id.area_name_tv).text = AreaManager.getAreaName()
        if (loginType == 1) {
            findViewById<TextView>(R.id.region_tv).visibility = View.VISIBLE
            val logintc = UserSession.getOrCreateUser().logintc
            if (!TextUtils.isEmpty(logintc)) {
                findViewById<TextView>(R.id.region_tv).text = logintc
            } else {
                //国家代码
                findViewById<TextView>(R.id.region_tv).text = AreaManager.getTelephoneCode()
            }
            findViewById<TextView>(R.id.region_plus_sign).visibility = View.VISIBLE
            findViewById<View>(R.id.regon_line).visibility = View.VISIBLE
            findViewById<CommonEditText>(R.id.username_et).hint = getString(R.string.login_user_name_et_hint)
            findViewById<CommonEditText>(R.id.username_et).requestFocus()
            // 切换登录
            findViewById<BottomLineTextView>(R.id.login_type_tv).text = resources.getString(R.string.login_type_name)
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                findViewById<CommonEditText>(R.id.username_et),
                0
            )

        } else {
            findViewById<TextView>(R.id.region_tv).visibility = View.GONE
            findViewById<TextView>(R.id.region_plus_sign).visibility = View.GONE
            findViewById<View>(R.id.regon_line).visibility = View.GONE

            // 切换登录
            findViewById<BottomLineTextView>(R.id.login_type_tv).text =
                resources.getString(R.string.login_type_phone)
            findViewById<CommonEditText>(R.id.username_et).hint = getString(R.string.login_type_name_hint)
            findViewById<CommonEditText>(R.id.username_et).requestFocus()
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                findViewById<CommonEditText>(R.id.username_et),
                0
            )
        }
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy keeps EventBus from holding and calling into a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread because updateEntryButtons changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: GuestEvent?) {
        this.updateEntryButtons()
    }

    /**
     * Visibility depends on the quick-add mode. In mode 2 quick add shows only if it is supported,
     * nobody is logged in and showQuickAdd is set, and the guest entries are hidden. In mode 4
     * quick add is hidden and the guest button and tip follow showGuest. Any other mode hides all
     * three. For example, mode 2 with support on, logged out and showQuickAdd true leaves only
     * quick_add visible.
     */
    internal fun updateEntryButtons() {
        val quickAddModel = LoginModeHelper.getQuickAddMode()
        when (quickAddModel) {
            2 -> {
                if (AppSettingKeys.SUPPORT_QUICK_ADD.get()) {
                    if (!LocalInfoManager.isLoggedIn() && showQuickAdd) {
                        findViewById<TextView>(R.id.quick_add).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.quick_add).visibility = View.GONE

                    }
                } else {
                    findViewById<TextView>(R.id.quick_add).visibility = View.GONE
                }
                findViewById<TextView>(R.id.guest_login_btn).visibility = View.GONE
                //游客登录提示
                findViewById<BottomLineTextView>(R.id.guest_login_tip).visibility = View.GONE
            }
            4 -> {
                findViewById<TextView>(R.id.quick_add).visibility = View.GONE
                if (showGuest) {
                    findViewById<TextView>(R.id.guest_login_btn).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.guest_login_btn).visibility = View.GONE
                }
                //游客登录提示
                if (showGuest) {
                    findViewById<BottomLineTextView>(R.id.guest_login_tip).visibility = View.VISIBLE
                } else {
                    findViewById<BottomLineTextView>(R.id.guest_login_tip).visibility = View.GONE
                }

            }
            else -> {
                findViewById<TextView>(R.id.quick_add).visibility = View.GONE
                findViewById<TextView>(R.id.guest_login_btn).visibility = View.GONE
                //游客登录提示
                findViewById<BottomLineTextView>(R.id.guest_login_tip).visibility = View.GONE

            }
        }
    }

    /**
     * Checks run in order and the first failure toasts and returns. The name must be non-empty
     * after spaces are removed, so "  " fails. The password must be non-empty with spaces kept,
     * and a network must be available.
     */
    private fun onLoginClicked() {
        if (TextUtils.isEmpty(
                findViewById<CommonEditText>(R.id.username_et).text.toString()
                    .replace(" ", "")
            )
        ) {
            Utils.showToast(this, R.string.login_user_name_is_null)
            moveCursorToEnd(findViewById<CommonEditText>(R.id.username_et))
            return
        }
        if (TextUtils.isEmpty(findViewById<CommonEditText>(R.id.password_et).text.toString())) {
            Utils.showToast(this, R.string.login_password_is_null)
            moveCursorToEnd(findViewById<CommonEditText>(R.id.password_et))
            return
        }
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            Utils.showToast(this, R.string.login_fail_network_exception)
            return
        }
        val guestSession = AppSettingKeys.GUEST_SESSION.get()
        val guestSupport = AppSettingKeys.SUPPORT_QUICK_ADD.get()
        // With quick add supported and a guest session stored, the user must confirm first.
        // GuestLoginConfirmListener clears the session and then submits, while cancel only
        // dismisses and nothing is sent.
        if (guestSupport && !TextUtils.isEmpty(guestSession)) {
            AlertDialog.Builder(this)
                .setMessage(R.string.login_when_guest_support_alert)
                .setPositiveButton(R.string.localmgt_affirm_txt, GuestLoginConfirmListener(this))
                .setNegativeButton(R.string.localmgt_cancel_txt, DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })
                .show()
        } else {
            submitLogin()
        }
    }

    /**
     * Shared entry point for onLoginClicked, GuestLoginConfirmListener, a finished account
     * transfer and the 4101 result. The region text is sent only in phone mode and null otherwise,
     * the name loses its spaces and the password goes as typed.
     */
    internal fun submitLogin() {
        if (loginType == 1) {//电话登录 国家码 账号 密码
            mLoginPresenter.loginWithAccount(
                findViewById<TextView>(R.id.region_tv).text.toString(),
                findViewById<CommonEditText>(R.id.username_et).text.toString().replace(" ", ""),
                findViewById<CommonEditText>(R.id.password_et).text.toString()
            )
        } else {
            mLoginPresenter.loginWithAccount(
                null,
                findViewById<CommonEditText>(R.id.username_et).text.toString().replace(" ", ""),
                findViewById<CommonEditText>(R.id.password_et).text.toString()
            )
        }
    }

    /**
     * The recovery type always goes into the bundle. The typed name is added only for type 2 while
     * in user-name mode, so a phone number is never carried over as a user name.
     */
    private fun openForgotPassword(type: Int) {
        val userNameET: CommonEditText =
            findViewById<CommonEditText>(R.id.username_et)
        val userName = userNameET.text.toString().replace(" ", "")
        val bundle = Bundle()
        bundle.putInt(
            "com.videogo.EXTRA_FIND_PWD_TYPE",
            type
        )
        if (type == 2 && loginType == 2) {
            bundle.putString("username", userName)
        }
        ARouter.getInstance().build(
            "/main/forget/password"
        ).withTransition(R.anim.fade_up, R.anim.alpha_fake_fade)
            .with(bundle)
            .navigation(this@LoginActivity)
    }

    /**
     * The showing guard stops repeat handling until the keyboard hides. It records whether the
     * name field had focus before the layout changes, then posts a request that restores focus to
     * that field or else to the password field.
     */
    private fun scrollToFocusedField() {
        val parentView = findViewById<ResizeLinearLayout>(R.id.parentView)
        if (parentView.isShowing()) {
            return
        }
        val mNameEdit =
            findViewById<CommonEditText>(R.id.username_et)
        val isFocusUsername =
            mNameEdit.isFocused
        findViewById<ResizeLinearLayout>(R.id.parentView).setShowing(
            true
        )
        val scrollView =
            findViewById<View>(R.id.scroll_view) as ScrollView
        scrollView.post {
            if (isFocusUsername) findViewById<CommonEditText>(
                R.id.username_et
            ).requestFocus() else findViewById<CommonEditText>(
                R.id.password_et
            ).requestFocus()
        }
    }

    override fun onLoginError(errorCode: Int, error: VideoGoNetSDKException?) {
        // The loading dialog is closed before any branch, so each outcome below starts with no
        // spinner showing.
        dismissLoadingDialog()
        when (errorCode) {
            99999 -> {
                // 服务器异常
                showToastResource(R.string.login_fail_server_exception)
            }
            99991, 99995 -> {
                // 网络异常
                showToastResource(R.string.login_fail_network_exception)
            }
            101014 -> {
                // 密码已错误
                showToastResource(R.string.login_password_error)
                moveCursorToEnd(findViewById<CommonEditText>(R.id.password_et))
            }
            101072 -> {
                // 用户名不存在！
                showToastResource(R.string.account_no_exit_hint)
                moveCursorToEnd(findViewById<CommonEditText>(R.id.password_et))
            }
            101016 -> {
                // 帐号被冻结
                showToastResource(R.string.login_fail_user_freeze)
                moveCursorToEnd(findViewById<CommonEditText>(R.id.username_et))
            }
            //国家码不匹配
            101013, 101073 -> {
                showToastResource(R.string.accurate_country_hint)
                moveCursorToEnd(findViewById<CommonEditText>(R.id.username_et))
            }
            101015 -> {
                // The region code is added only in phone mode. The space-stripped name and
                // password are passed on to the verification route.
                val bundle: Bundle = Bundle()
                if (loginType == 1) {
                    bundle.putString("code", findViewById<TextView>(R.id.region_tv).text.toString())
                }
                bundle.putString("userName", findViewById<CommonEditText>(R.id.username_et).text.toString().replace(" ", ""))
                bundle.putString("password", findViewById<CommonEditText>(R.id.password_et).text.toString().replace(" ", ""))
                ARouter.getInstance().build("/main/login/verify")
                    .with(bundle).navigation(this@LoginActivity)
            }
            101102 -> {
                // This code sends the user to the account info route instead of showing a toast.
                mAccountRouterService.openAccountInfo(this)
            }
            101069 -> {
                //终端绑定达到上限
                showLoadingMessage("\u7ec8\u7aef\u7ed1\u5b9a\u8fbe\u5230\u4e0a\u9650")
                // The error's attached object is parsed from its string form only when present;
                // otherwise null is passed to OverMaxConfirmListener and stored as is.
                var terminalBIndOverMaxResp: TerminalBIndOverMaxResp? = null
                if (error != null && error.`object` != null) {
                    terminalBIndOverMaxResp = Gson().fromJson(
                        error.`object`.toString(),
                        TerminalBIndOverMaxResp::class.java
                    )
                }
                AndroidpnLog.logDebug(TAG, "terminalBIndOverMaxResp$terminalBIndOverMaxResp")
                AlertDialog.Builder(this)
                    .setMessage(R.string.terminal_manage_dialog_delete_over_max_hint)
                    .setPositiveButton(R.string.confirm, OverMaxConfirmListener(this, terminalBIndOverMaxResp))
                    .setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    })
                    .create()
                    .show()
            }
            106002 -> {
                //终端绑定校验
                showLoadingMessage("\u786c\u4ef6\u6821\u9a8c\u5931\u8d25")
                // The contact can come in two shapes: a JSON string parsed into
                // TerminalBindUserInfoResp whose contact is used, or a LoginRespV3 whose contact
                // type and fuzzyContact are copied into a new TerminalBindUserInfo.
                var terminalBindUserInfo: TerminalBindUserInfo? = null
                if (error != null && error.`object` != null) {
                    if (error.`object` is String) {
                        val bindUserInfoResp: TerminalBindUserInfoResp = Gson().fromJson(
                            error.`object`.toString(),
                            TerminalBindUserInfoResp::class.java
                        )
                        terminalBindUserInfo = bindUserInfoResp.contact
                    } else if (error.`object` is LoginRespV3) {
                        val v3Resp: LoginRespV3 = error.`object` as LoginRespV3
                        terminalBindUserInfo = TerminalBindUserInfo()
                        terminalBindUserInfo.fuzzyContact = v3Resp.contact.fuzzyContact
                        terminalBindUserInfo.type = v3Resp.contact.type
                    }
                }
                // Any other object type, or no object at all, leaves the contact null; then only a
                // toast with the raw error code is shown and no dialog opens.
                if (terminalBindUserInfo == null) {
                    Utils.showToastMessage(this, "error " + error!!.errorCode)
                    return
                } else {
                    AlertDialog.Builder(this)
                        .setMessage(R.string.terminal_validate_dialog_confirm)
                        .setPositiveButton(
                            R.string.terminal_manage_dialog_positive_text,
                            BindValidateConfirmListener(this, terminalBindUserInfo)
                        )
                        .setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                        })
                        .create()
                        .show()
                }

            }
            89978 -> {
                // 帐号迁移中
                dismissLoadingDialog()
                // When the transfer completes, the same typed fields are submitted again; a failed
                // transfer only shows a toast.
                UserTransferringDialog.Launcher.show(this@LoginActivity,
                    object : UserTransferringDialog.TransferListener {
                        override fun onTransferFailed() {
                            this@LoginActivity.showToastResource(R.string.user_transferring_error)
                        }
                        override fun onTransferDone() {
                            submitLogin()
                        }
                    })
            }
            89979 -> {
                dismissLoadingDialog()
                // As with "register now", the country code goes on only in phone mode.
                val telephoneCode = if (loginType == 1) findViewById<TextView>(R.id.region_tv).text.toString() else ""
                val userName =
                    findViewById<CommonEditText>(R.id.username_et).text.toString()
                        .replace(" ", "")
                val password = findViewById<CommonEditText>(R.id.password_et).text.toString()
                // Unlike the register link, this passes the typed password along. It then clears
                // the stored phone number and closes the login screen.
                mAccountRouterService.openAccountRegister(
                    this@LoginActivity,
                    telephoneCode,
                    userName,
                    password
                )
                LocalInfoManager.setPhoneNumber("")
                overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade)
                finish()
            }
            else -> {
                // 登录失败
                showErrorToast(R.string.login_fail, errorCode)
                // Unhandled codes get a generic failure toast that includes the code, and the code
                // is logged for tracing.
                AndroidpnLog.logError(TAG, "default, errCode:$errorCode")
            }
        }
    }

    /**
     * notificationExt is split on commas with trailing empty parts dropped, and the first part is
     * read as an int. "1,abc" gives 1 and opens the message page with CLEAR_TOP and both extras.
     * "3,x" or a non-numeric first part leaves a value other than 1 and opens home with false
     * unless closeSelf is set. Without a notification, home opens with true. A LoginEvent follows
     * when attentionPage is set, and the activity always finishes.
     */
    override fun onLoginSuccess() {
        if (notificationExt != null && notificationExt != "") {
            val split = notificationExt?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
            var pushtype = -1
            if (split?.isNotEmpty() == true) {
                try {
                    pushtype = split[0].toInt()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
            if (pushtype == 1) {
                //跳转到消息页面
                ARouter.getInstance().build("/main/message")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .withString("NOTIFICATION_MESSAGE", notificationMessage)
                    .withString("NOTIFICATION_EXT", notificationExt)
                    .navigation(this)
            } else {
                if (!closeSelf) {
                    mActivityUtilsService.openHomeScreen(this, false)
                }
            }
        } else {
            if (!closeSelf) {
                mActivityUtilsService.openHomeScreen(this, true)
            }
        }
        if (attentionPage >= 0) {
            EventBus.getDefault().post(LoginEvent(attentionPage))
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The loading dialog is closed for any returning result. A null data intent stops here, so
        // even a 4101 result without data does not resubmit.
        dismissLoadingDialog()
        if (data == null) {
            return
        }
        when {
            // Each picker branch acts only when the returned AreaItem has a telephone code. Here
            // the code goes into the region field, and the keyboard is shown 300 ms later after
            // the name field takes focus.
            requestCode == 4098 &&
                    resultCode == Activity.RESULT_OK -> {
                //国家代码返回
                val item: AreaItem? =
                    data.getSerializableExtra("key_current_areaitem") as AreaItem?
                if (item?.telephoneCode != null) {
                    findViewById<TextView>(R.id.region_tv).text = item.telephoneCode
                    findViewById<CommonEditText>(R.id.username_et).requestFocus()
                    val handler = Handler()
                    handler.postDelayed({
                        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                            findViewById<CommonEditText>(R.id.username_et),
                            0
                        )
                    }, 300L)
                }
            }
            requestCode == 4099 &&
                    resultCode == Activity.RESULT_OK -> {
                //游客登录地址返回
                val item: AreaItem? =
                    data.getSerializableExtra("key_current_areaitem") as AreaItem?
                if (item?.telephoneCode != null) {
                    // A guest login starts with the area chosen in the picker.
                    mLoginPresenter.loginAsGuest(item)
                }
            }
            requestCode == 4100 && resultCode == Activity.RESULT_OK -> {
                //修改全局地址返回
                val item: AreaItem? =
                    data.getSerializableExtra("key_current_areaitem") as AreaItem?
                if (item?.telephoneCode != null) {
                    // Both the area name and the region code are updated from the chosen area.
                    findViewById<TextView>(R.id.area_name_tv).text = item.name
                    findViewById<TextView>(R.id.region_tv).text = item.telephoneCode
                }
            }
            // A successful verification result submits the same typed fields again.
            requestCode == 4101 && resultCode == Activity.RESULT_OK -> {
                //登录验证返回
                submitLogin()
            }
        }
    }

    companion object {
        /**
         * Takes focus and collapses the selection to its current end offset; the caret does not
         * jump to the end of the text unless it was already there.
         */
        private fun moveCursorToEnd(editText: EditText) {
            editText.requestFocus()
            editText.setSelection(editText.selectionEnd)
        }
    }
}
