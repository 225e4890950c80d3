/*
 * Looks up a device by serial number, shows what the search found, and adds or binds it to the
 * account. onCreate reads launch extras and stored preferences, then shows the input page or, for
 * type 1, searches at once; presenter callbacks switch between the input, querying, result and
 * error views. Adding runs CameraMgtCtrl on a worker thread that posts success or failure to
 * MessageHandler on the main thread, and the companion functions then show error states, reopen
 * the code or password dialogs, poll bind status or navigate to success. mVerifyCode,
 * mSearchDevice and serialNumber are shared by all of these steps.
 */
package com.hikvision.hikconnect.add.search

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.choose.ChooseDeviceModeActivity
import com.hikvision.hikconnect.add.choose.DeviceModelChooseActivity
import com.hikvision.hikconnect.add.interrupt.VisitorAddNotSupportActivity
import com.hikvision.hikconnect.add.search.illegalcode.DeviceRepairActivity
import com.hikvision.hikconnect.add.unbind.activity.DeviceUnbindActivity
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.cameralist.CameraMgtCtrl
import com.videogo.common.HikAsyncTask
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.device.SearchDeviceInfo
import com.videogo.devicemgt.AddDeviceType
import com.videogo.exception.ExtraException
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.ConnectionDetector
import com.videogo.util.DevPwdUtil
import com.videogo.util.LocalValidate
import com.videogo.widget.BottomLineTextView

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.add_camera_by_series_number_page.*

import unnamed.CameraListController
import unnamed.AppPreferences
import unnamed.DeviceManager2
import unnamed.DeviceModelHelper
import unnamed.LoginModeHelper
import unnamed.UserSession
import unnamed.TypedPreference
import unnamed.LocalInfoManager
import unnamed.AndroidpnLog
import unnamed.R
import unnamed.DeviceNavigator
import unnamed.AddDeviceDataInstance

/**
 * 输入设备序列号查询设备
 */
@Route(path = "/addModule/device/add/search")
class SeriesNumSearchActivity : BaseActivity(), View.OnClickListener, SerialNumSearchContract.View2 {

    /**
     * Launch mode from the "type" extra. With 1 the input page stays hidden and the search starts
     * at once with the passed or stored serial. With 0 the input page shows, and only in this mode
     * does back return to it from other views.
     */
    private var type = 0
    /**
     * Set when the verify-code or password dialog opens and cleared by its cancel button or by
     * cancelling. A confirm leaves it true, so a later 105002 failure shows the retry dialog
     * instead of reopening the input directly.
     */
    private var mInputDialogShowing = false
    /**
     * Device returned by the search, set by showDevice or showPartialDevice. The search button
     * clears it before each search, so the add button's non-bind path does nothing until a new
     * result arrives.
     */
    private var mSearchDevice: SearchDeviceInfo? = null
    private var mLocalInfo: LocalInfoManager? = null
    /**
     * Device returned by a successful add request. The default success route and PollBindTask both
     * read it with non-null assertions.
     */
    private var mDevice: DeviceInfoEx? = null
    /**
     * TextView returned by the title bar. Its text switches between the input, searching and
     * result titles.
     */
    private var mResultText: TextView? = null
    /**
     * Formatted into the bind-confirm hint and passed to the visitor success screen. It comes from
     * the search result, from the added device for non-special logins, or from an Int payload on
     * an add exception.
     */
    private var mDeviceUserCount = 0
    /**
     * Set only by search error 102018. With a special login it makes the add button ask for
     * confirmation before adding.
     */
    private var mNeedBind = false
    /**
     * 本地是否存储设备序列号
     */
    private var isExistLocalCodeStorage = false

    /**
     * Passed to every addQueryCamera call. The confirm dialog's listeners set it to 1 to continue
     * or to 0 to cancel.
     */
    private var mQueryCameraErrorCode = 0
    /**
     * Overlay inflated from its stub on search error 102033. It is hidden again when the repair
     * screen returns a device.
     */
    private var illegalCodeLayout: ViewGroup? = null

    /**
     * Lazy, so the presenter is built on the first startSearch that needs it.
     */
    private val presenter: SerialNumSearchPresenter by lazy { SerialNumSearchPresenter(this) }

    /**
     * Id under which onCreateDialog builds the retry dialog that the 105002 handler shows.
     */
    private val DIALOG_ID = 25
    /**
     * 输入的设备序列号，
     */
    private var mSerialNo: String? = ""
    /**
     * 验证码数字或者密码，
     */
    private var mVerifyCode: String? = ""
    /**
     * 默认登录密码
     */
    private var mPassword: String? = ""
    /**
     * Value of the MAC_IP extra for type 1. It is only forwarded to the shared add-device data.
     */
    private var mMacIp: String? = ""
    /**
     * 设备型号，可能为空
     */
    private var deviceType: String? = ""

    /**
     * Trimmed field text at the last startSearch. The add request uses it when the result has no
     * sub-serial. The bind button stores it, the unbind screen and the visitor success route
     * receive it.
     */
    private var serialNumber: String = ""

    /**
     * Built in onCreate, so messages posted from the add thread are handled on the main thread.
     * The send helpers only log an error while it is null.
     */
    private var msgHandler: MessageHandler? = null

    // 本地验证wrapper 类
    private var localValidate: LocalValidate? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_camera_by_series_number_page)

        localValidate = LocalValidate()
        msgHandler = MessageHandler()

        // 本地存储的序列号和验证码
        val tempType: String? = TypedPreference.STORED_SERIAL_NO.value
        // These values are written by the bind button before login. A non-empty stored serial
        // makes navigateToSuccess always take the visitor success route.
        val tempVerCode: String? = TypedPreference.STORED_VERIFY_CODE.value
        if (!TextUtils.isEmpty(tempType)) {
            isExistLocalCodeStorage = true
        }

        val bundle = intent.extras
        if (null != bundle) {
            // getInt yields 0 when the extra is absent, which selects the input page.
            type = bundle.getInt("type")

            when (type) {
                0 -> {
                    mSerialNo = ""
                    deviceType = bundle.getString("key_device_type")
                }
                1 -> {
                    mSerialNo = bundle.getString("SerialNo")
                    mVerifyCode = bundle.getString("very_code")
                    mMacIp = bundle.getString("MAC_IP")

                    // 未传入序列号时使用本地存储的序列号和验证码
                    if (TextUtils.isEmpty(mSerialNo) && null != tempType) {
                        mSerialNo = tempType
                        mVerifyCode = tempVerCode
                    }
                    deviceType = bundle.getString("key_device_type")
                }
            }
        }

        val info = UserSession.getUserWithSession()
        if (info != null) {
            // Later used as the verify code when the found device's release version is null or
            // contains DEFAULT and no code is held.
            mPassword = info.password
        }
        // 设备title
        mResultText = title_bar.setTitle(R.string.result_txt)

        // 设置点击事件
        title_bar.addBackButton(BackClickListener(this))

        if (mSerialNo != null) {
            // The serial must be in the field before the type-1 search below, because startSearch
            // reads the field and not mSerialNo.
            seriesNumberEt.setText(mSerialNo)
        }

        (searchAnim.background as AnimationDrawable).start()

        // Type 1 never shows the input page, because its search starts at the end of onCreate.
        if (type == 1) {
            inputLinearlayout.visibility = View.GONE
        } else {
            showInputPage()
        }

        // Caps the field at 9 characters. A 10th typed character is rejected and longer pasted
        // text is cut to 9.
        seriesNumberEt.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(9))

        searchBtn.setOnClickListener(this)
        addBtn.setOnClickListener(this)
        btnNext.setOnClickListener(this)
        bind_btn.setOnClickListener(this)
        myRetry.setOnClickListener(this)
        has_add_link_tips.setOnClickListener(this)
        quit_add_btn.setOnClickListener(this)
        unbind_device_btn.setOnClickListener(this)

        // 直接开始搜索
        if (type == 1) {
            // Runs last, after the field text and click listeners are in place.
            startSearch()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Each return from the stopped state sets the shared add-device step back to 1.
        AddDeviceDataInstance.getInstance().setAddStep(1)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first back event goes to onBackPressed. Repeats and every other key return
        // false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            onBackPressed()
            return true
        }
        return false
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.searchBtn -> {
                // 设备序列号搜索按钮
                val str = seriesNumberEt.text.toString().trim { it <= ' ' }
                // 清空验证码
                if (mSerialNo == null || mSerialNo != str) {
                    mVerifyCode = null
                    deviceType = ""
                }
                // Clearing the old result keeps the add button inert until the new search returns
                // a device.
                mSearchDevice = null
                startSearch()
            }

            R.id.addBtn -> {
                // 点击添加按钮
                if (mNeedBind && LoginModeHelper.isSpecialLogin()) {
                    val b = AlertDialog.Builder(this)
                    val msg = resources.getString(R.string.added_terminal_hint)
                    b.setMessage(String.format(msg, mDeviceUserCount))
                            .setPositiveButton(R.string.localmgt_affirm_txt, PositiveRetryListener(this))
                            .setNegativeButton(R.string.localmgt_cancel_txt, NegativeCancelListener(this))
                            .show()
                } else {
                    AndroidpnLog.logDebug("SeriesNumSearchActivity", "addQueryCamera:添加按钮点击事件 ")

                    mSearchDevice?.let {
                        val ver = it.releaseVersion
                        // A non-null release version without DEFAULT needs the user's verify code:
                        // add at once if one is held, otherwise ask for it. The return skips the
                        // password fallback below.
                        if (ver != null && !ver.contains("DEFAULT")) {
                            if (!TextUtils.isEmpty(mVerifyCode)) {
                                addDevice()
                            } else {
                                showVerifyCodeDialog()
                            }
                            return
                        }

                        // For a null or DEFAULT release version, the session password stands in
                        // when no code is held. With no session password, the user is asked to
                        // enter one.
                        if (mPassword != null) {
                            if (mVerifyCode == null) {
                                mVerifyCode = mPassword
                            }
                            addDevice()
                        } else {
                            showPasswordErrorDialog()
                        }
                    }
                }
            }

            R.id.btnNext -> {
                AddDeviceDataInstance.getInstance()
                // The shared add-device data is cleared, then refilled from the field text, code,
                // model and MAC/IP for the screens that follow.
                AddDeviceDataInstance.getInstance().reset()
                // 设置dataInstance singleton的基本数据，用于设备添加流程使用
                AddDeviceDataInstance.getInstance().setVerifyCode(mVerifyCode ?: "")
                AddDeviceDataInstance.getInstance().setSerialNo(seriesNumberEt.text.toString())
                AddDeviceDataInstance.getInstance().deviceModel = deviceType
                AddDeviceDataInstance.getInstance().setMacIp(mMacIp)

                // An empty model goes to mode choice. A model containing the W2S string goes to
                // model choice. A DeviceModelHelper keyword takes the doorbell route, and anything
                // else goes to mode choice.
                if (TextUtils.isEmpty(deviceType)) {
                    openChooseDeviceMode()
                } else {
                    if (deviceType!!.contains("CS-W2S")) {
                        navigateByDeviceType(AddDeviceType.W2S)
                    } else if (DeviceModelHelper.containsDeviceKeyword(deviceType)) {
                        navigateByDeviceType(AddDeviceType.OBLATIX_DOORBELL)
                    } else {
                        openChooseDeviceMode()
                    }
                }
            }

            R.id.bind_btn -> {
                // Stores the searched serial and code so that onCreate in type 1 can fall back to
                // them after login. Then login is opened with the quick-add flag set to false.
                TypedPreference.IS_BOUND_TO_LOGIN.value = true
                TypedPreference.STORED_SERIAL_NO.value = serialNumber
                TypedPreference.STORED_VERIFY_CODE.value = mVerifyCode
                TypedPreference.BIND_AFTER_LOGIN.value = true
                ARouter.getInstance().navigation(ActivityUtilsService::class.java).startLoginWithQuickAddFlag(this@SeriesNumSearchActivity, false)
            }

            R.id.myRetry -> // 重试
                startSearch()

            R.id.has_add_link_tips -> {
                // 设备已被绑定教程链接
                LocalInfoManager.getInstance()
                // The help page URL is built on the default server address. The web screen gets an
                // empty postData and is allowed to go back.
                val url = LocalInfoManager.getServerAddressDefault() + "/views/terms/devicehelp/unbind.html"
                ARouter.getInstance().build("/main/common/web")
                        .withString("url", url)
                        .withBoolean("cangoBack", true)
                        .withString("postData", "")
                        .navigation()
            }
            R.id.quit_add_btn -> {
                // Clears the bind-after-login flag before the home screen opens.
                TypedPreference.IS_BOUND_TO_LOGIN.value = false
                val serviceImpl = ARouter.getInstance().build("/common/activity/service").navigation() as ActivityUtilsService?
                serviceImpl?.openHomeScreen(this, true)
            }
            R.id.unbind_device_btn -> {
                // 点击跳转解绑设备
                val intent = Intent(this@SeriesNumSearchActivity, DeviceUnbindActivity::class.java)
                // True only when there is a result whose Wi-Fi unbind flag is above 0. With no
                // result it is false.
                intent.putExtra("key_support_wifi_unbind",
                        mSearchDevice?.let {
                            it.getSupportWifiUnbind() > 0
                        } ?: false)
                // the serial searched (typed or scanned); mSerialNo is only the scanned one
                intent.putExtra("key_device_serial_no", serialNumber)
                startActivity(intent)
            }
        }
    }

    /**
     * Forwards the two device-kind extras this screen was launched with, each defaulting to false.
     */
    private fun openChooseDeviceMode() {
        val intent = Intent(this@SeriesNumSearchActivity, ChooseDeviceModeActivity::class.java)
        intent.putExtra("is_doorbell_device",
                getIntent().getBooleanExtra("is_doorbell_device", false))
        intent.putExtra("DVR_NVR", getIntent().getBooleanExtra("DVR_NVR", false))
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        AndroidpnLog.logDebug("SeriesNumSearchActivity", "onDestroy")
    }

    private fun startSearch() {
        hideSoftKeyboard()
        serialNumber = seriesNumberEt.text.toString().trim { it <= ' ' }
        // A failed validation stops here and the presenter alone handles it. Otherwise the network
        // check follows, then the querying view, then the search with the trimmed serial.
        if (!presenter.validateSerialNo(serialNumber)) {
            return
        }

        if (!ConnectionDetector.isNetworkAvailable(this)) {
            // An internal code of 0 means the error page shows only the message.
            showErrorPage(R.string.query_camera_fail_network_exception, 0)
            return
        }
        // 显示进度条
        showQueryingState()
        presenter.searchBySerial(serialNumber)
    }

    /**
     * Reports local serial validation errors. 410026 and 410030 get fixed toasts; any other code
     * is shown with its number and logged.
     */
    override fun showError(errorCode: Int) {
        when (errorCode) {
            410026 ->
                // 给用户提示
                showToastResource(R.string.serial_number_is_null)
            410030 -> showToastResource(R.string.serial_number_put_the_right_no)
            else -> {
                showErrorToast(R.string.serial_number_error, errorCode)
                AndroidpnLog.logError("SeriesNumSearchActivity", "handleLocalValidateSerialNoFail-> unkown error, errCode:$errorCode")
            }
        }
    }

    /**
     * Requires mSearchDevice, which showDevice sets. Status above 0 offers Add. Status -1 or 0
     * shows the added text with both buttons hidden. Lower values leave the buttons as they were.
     */
    override fun onSearchFinished() {
        mSearchDevice!!.let {
            if (it.status > 0) {
                btnNext.visibility = View.GONE
                addBtn.visibility = View.VISIBLE
                val isVisitor: Boolean? = TypedPreference.IS_BOUND_TO_LOGIN.value
                // When the bound flag is set, Add gets the binding label for this result.
                if (isVisitor!!) {
                    addBtn.setText(R.string.hc_btn_binding_terminal)
                }
                connectTip.visibility = View.GONE
                tvStatus.visibility = View.GONE

            } else {
                if (it.status == -1 || it.status == 0) {
                    tvStatus.visibility = View.VISIBLE
                    tvStatus.setText(R.string.added_camera_txt)
                    tvStatus.setTextColor(resources.getColor(R.color.common_text))
                    btnNext.visibility = View.GONE
                    addBtn.visibility = View.GONE
                    connectTip.visibility = View.GONE
                }
            }
        }
        // 显示结果
        showResultPage()

        // 设置搜索结果设备名称
        val nameView = findViewById<TextView>(R.id.deviceName)
        if (null != nameView) {
            nameView.text = mSearchDevice?.displayName
        }

        // 设置搜索结果设备图标
        val deviceModel = DeviceModel.getDeviceModel(mSearchDevice!!.model)
        val iconView = findViewById<ImageView>(R.id.deviceIcon)
        iconView?.setImageResource(deviceModel.drawable2ResId)

        // 重置已经bind到登录用户标志位
        TypedPreference.IS_BOUND_TO_LOGIN.value = false
    }

    /**
     * Stores the result and its user count. The model replaces deviceType only when non-empty, so
     * a type passed in the extras survives an empty model.
     */
    override fun showDevice(device: SearchDeviceInfo) {
        mSearchDevice = device
        mDeviceUserCount = mSearchDevice!!.userCount
        val deviceType = device.model
        if (deviceType != null && deviceType.isNotEmpty()) {
            this.deviceType = device.model
        }
    }

    /**
     * Same bookkeeping as showDevice for a partial result.
     */
    override fun showPartialDevice(device: SearchDeviceInfo) {
        mSearchDevice = device
        mDeviceUserCount = mSearchDevice!!.userCount
        val deviceType = device.model
        if (deviceType != null && deviceType.isNotEmpty()) {
            this.deviceType = device.model
        }
    }

    /**
     * Maps search failures to a view. Some codes show the error page with a fixed message, some
     * show the result page in a set state, and some hand off to login or hardware verification.
     * 101014 leaves the screen unchanged, and unknown codes show the error page with the code
     * appended.
     */
    override fun showSearchError(errorCode: Int) {
        dismissWaitingDialog()
        when (errorCode) {
            99991 -> showErrorPage(R.string.query_camera_fail_network_exception, 0)
            99997 -> ARouter.getInstance().navigation(ActivityUtilsService::class.java).navigateToLoginIfSessionInvalid(this)
            99999, 100002 -> showErrorPage(R.string.query_camera_fail_server_exception, 0)
            100001 -> showErrorPage(R.string.query_camera_fail_network_exception_or_server_exception, 0)
            101014 -> {
            }
            102000 -> showNetworkUnavailable()
            102003 -> showNetworkUnavailable()
            102016 -> {
                showResultPage()
                btnNext.visibility = View.GONE
                addBtn.visibility = View.GONE
                connectTip.visibility = View.GONE
                tvStatus.visibility = View.VISIBLE
                tvStatus.setTextColor(resources.getColor(R.color.dark_bg_70p))
                tvStatus.setText(R.string.hc_terminal_result_desc_one)
            }
            // Shows the bind button with the binding label. Its click stores the serial and code
            // and opens login.
            102017 -> {
                showResultPage()
                btnNext.visibility = View.GONE
                addBtn.visibility = View.GONE
                bind_btn.setText(R.string.hc_btn_binding_terminal)
                bind_btn.visibility = View.VISIBLE
                connectTip.visibility = View.GONE
                tvStatus.visibility = View.VISIBLE
                tvStatus.setTextColor(resources.getColor(R.color.dark_bg_70p))
                tvStatus.setText(R.string.hc_terminal_result_desc_three)
            }
            // Offers Add and sets mNeedBind, so a special-login user confirms before adding. If
            // the bound flag was set, Add gets the binding label and the flag is cleared.
            102018 -> {
                showResultPage()
                btnNext.visibility = View.GONE
                addBtn.visibility = View.VISIBLE
                bind_btn.visibility = View.GONE
                connectTip.visibility = View.GONE
                tvStatus.visibility = View.GONE
                mNeedBind = true
                val isVisitor: Boolean? = TypedPreference.IS_BOUND_TO_LOGIN.value
                if (isVisitor!!) {
                    addBtn.setText(R.string.hc_btn_binding_terminal)
                    TypedPreference.IS_BOUND_TO_LOGIN.value = false
                }
            }
            102020, 102030 -> showErrorPage(R.string.seek_camera_fail_device_not_support_shipin7, 0)
            102031 -> {
                // 设备不支持访客添加
                if (LoginModeHelper.getLoginType() == 4) {
                    AddDeviceDataInstance.getInstance()
                    AddDeviceDataInstance.getInstance().reset()
                    // 设置dataInstance singleton的基本数据，用于设备添加流程使用
                    AddDeviceDataInstance.getInstance().setVerifyCode(mVerifyCode ?: "")
                    AddDeviceDataInstance.getInstance().setSerialNo(seriesNumberEt.text.toString())
                    AddDeviceDataInstance.getInstance().deviceModel = deviceType
                    AddDeviceDataInstance.getInstance().setMacIp(mMacIp)

                    // The current intent is reused with a new target class, so its launch extras
                    // go along with the serial and either the found model and name or the known
                    // model.
                    val intent = intent
                    intent.setClass(this, VisitorAddNotSupportActivity::class.java)
                    intent.putExtra("key_device_searial", mSerialNo)
                    if (mSearchDevice != null) {
                        intent.putExtra("key_device_type", mSearchDevice?.model)
                        intent.putExtra("key_spare_display_name", mSearchDevice?.displayName)
                    } else {
                        intent.putExtra("key_device_type", deviceType)
                    }
                    startActivity(intent)
                    val animRes = R.anim.alpha_fake_fade
                    // The same animation is used for enter and exit. This screen then finishes, so
                    // back does not return to it.
                    overridePendingTransition(animRes, animRes)
                    finish()
                }
            }
            102033 -> {
                showNetworkUnavailable()
                // Shows the network-unavailable result plus an overlay from the stub. The
                // overlay's no-op listener stops taps from reaching views beneath it.
                val layoutStub = findViewById<ViewStub>(R.id.illegal_code_stub)
                layoutStub.inflate()
                illegalCodeLayout = findViewById(R.id.illegal_root_layout)
                illegalCodeLayout?.setOnClickListener(NoopClickListener)
                findViewById<Button>(R.id.btn_device_repair).setOnClickListener {
                    val intent = Intent(this@SeriesNumSearchActivity, DeviceRepairActivity::class.java)
                    intent.putExtra("key_serial_no", mSerialNo)
                    // Request code 1 is matched in onActivityResult.
                    startActivityForResult(intent, 1)
                }
            }
            // During a search, 105000 shows the device as added with both action buttons hidden.
            105000 -> {
                showResultPage()
                tvStatus.visibility = View.VISIBLE
                tvStatus.setText(R.string.added_camera_txt)
                tvStatus.setTextColor(resources.getColor(R.color.common_text))
                btnNext.visibility = View.GONE
                addBtn.visibility = View.GONE
                connectTip.visibility = View.GONE
            }
            105001 -> {
                // 设备已被其他用户绑定
                showResultPage()
                tvStatus.visibility = View.VISIBLE
                tvStatus.setTextColor(resources.getColor(R.color.common_text))
                tvStatus.setText(R.string.scan_device_add_by_others)
                // Only special logins see the added-by-others hint. With app unbind support, the
                // unbind button shows and quit and the help link hide. Otherwise the link shows
                // only if the result reports Wi-Fi unbind support.
                if (LoginModeHelper.isSpecialLogin()) {
                    findViewById<LinearLayout>(R.id.device_has_added_hint_layout)?.visibility = View.VISIBLE
                    // 如果支持解绑设备，隐藏链接教程并显示解绑按钮
                    if (AppPreferences.supportAppUnbindDevice.get()!!) {
                        findViewById<Button>(R.id.quit_add_btn)?.visibility = View.GONE
                        findViewById<Button>(R.id.unbind_device_btn)?.visibility = View.VISIBLE
                        findViewById<BottomLineTextView>(R.id.has_add_link_tips)?.visibility =
                                View.GONE
                    } else {
                        findViewById<BottomLineTextView>(R.id.has_add_link_tips)?.visibility =
                                if (mSearchDevice?.let { it.getSupportWifiUnbind() > 0 } ?: false)
                                    View.VISIBLE else View.GONE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.device_has_added_hint_layout)?.visibility = View.GONE
                }
                findViewById<Button>(R.id.btnNext)?.visibility = View.GONE
                findViewById<Button>(R.id.addBtn)?.visibility = View.GONE
                findViewById<TextView>(R.id.connectTip)?.visibility = View.GONE
            }
            105003 ->
                // 跨区域
                showErrorPage(R.string.cross_regional_platform_error, 0)
            106002 -> ARouter.getInstance().navigation(ActivityUtilsService::class.java).startHardwareSignatureVerify(this)
            else -> {
                // Unknown codes show the generic message followed by a comma and the code, and are
                // logged.
                showErrorPage(R.string.query_camera_fail, errorCode)
                AndroidpnLog.logError("SeriesNumSearchActivity", "handleQueryCameraFail-> unkown error, errCode:$errorCode")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1 with RESULT_OK and a "data" device is handled. showDevice must run before
        // onSearchFinished, which needs mSearchDevice.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {
                illegalCodeLayout?.visibility = View.GONE
                data.getParcelableExtra<SearchDeviceInfo>("data")?.let {
                    showDevice(it)
                    onSearchFinished()
                }
            }
        }
    }


    /**
     * Asks for a password of at most 16 characters, after clearing the held code. The positive
     * button, labelled cancel, only clears the showing flag. The negative, labelled confirm, adds
     * with the typed text when non-empty; an empty entry reopens this dialog through
     * validatePasswordInput.
     */
    private fun showPasswordErrorDialog() {
        mInputDialogShowing = true
        val dialogView = LayoutInflater.from(this).inflate(R.layout.password_error_layout, null)
        val newPassword = dialogView.findViewById<EditText>(R.id.new_password)
        newPassword.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
        dialogView.findViewById<TextView>(R.id.message1).text = getString(R.string.realplay_password_error_message1)

        mVerifyCode = null
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.serial_add_password_error_title)
        builder.setView(dialogView)
        builder.setPositiveButton(R.string.cancel) { _, _ -> mInputDialogShowing = false }
        builder.setOnCancelListener { mInputDialogShowing = false }
        builder.setNegativeButton(R.string.confirm) { _, _ ->
            if (validatePasswordInput(this, newPassword.text.toString())) {

                mVerifyCode = newPassword.text.toString()
                addDevice()
            }
        }
        if (!isFinishing) {
            val dlg = builder.create()
            // ADJUST_RESIZE lets the dialog shrink above the soft keyboard.
            dlg.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            dlg.show()
        }
    }

    /**
     * Checks the network first, then runs the request off the main thread behind a waiting dialog.
     * Every outcome reaches the UI only as a msgHandler message.
     */
    private fun addDevice() {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToastResource(R.string.add_camera_fail_network_exception)
            return
        }

        showWaitingDialog()
        object : Thread() {
            override fun run() {
                try {
                    // A result with a sub-serial is added by that sub-serial; otherwise the
                    // searched serial is used.
                    if (mSearchDevice!!.subSerial != null) {
                        mDevice = CameraMgtCtrl.addQueryCamera(mSearchDevice!!.subSerial, mVerifyCode, mQueryCameraErrorCode)
                    } else {
                        mDevice = CameraMgtCtrl.addQueryCamera(serialNumber, mVerifyCode, mQueryCameraErrorCode)
                    }

                    // Only non-special logins take the user count from the added device.
                    if (LoginModeHelper.isSpecialLogin()) {
                        AndroidpnLog.logDebug("SeriesNumSearchActivity", "run: 登录${mDevice!!}")
                    } else {
                        mDeviceUserCount = mDevice!!.getUserCount()
                        AndroidpnLog.logDebug("SeriesNumSearchActivity", "run: 游客${mDevice!!}")
                    }

                    // 保存用户输入的验证码
                    if (!TextUtils.isEmpty(mVerifyCode) && mLocalInfo != null && mDevice != null) {
                        // 用用户输入的验证码更新设备密码
                        mDevice!!.setPassword(mVerifyCode)

                        DevPwdUtil.savePassword(mDevice!!.getDeviceSerial(), mVerifyCode!!)
                    }

                    if (mLocalInfo != null) {
                        mLocalInfo!!.markPendingUpdate()
                    }

                    sendSuccessMessage()
                } catch (e: VideoGoNetSDKException) {
                    // 105000 按添加成功处理
                    if (e.errorCode == 105000) {
                        sendSuccessMessage()
                    } else {
                        sendErrorMessage(e.errorCode)
                    }
                    // An Int payload on the exception replaces the user count, whether the add
                    // failed or was counted as a success.
                    val obj = e.`object`
                    if (obj != null && obj is Int) {
                        mDeviceUserCount = obj
                    }
                    AndroidpnLog.logError("SeriesNumSearchActivity",
                            "add camera:" + mSearchDevice!!.subSerial + " fail")
                } catch (e: ExtraException) {
                    // 105000 按添加成功处理
                    if (e.errorCode == 105000) {
                        sendSuccessMessage()
                    } else {
                        sendErrorMessage(e.errorCode)
                    }
                    val obj = e.`object`
                    if (obj != null && obj is Int) {
                        mDeviceUserCount = obj
                    }
                    AndroidpnLog.logError("SeriesNumSearchActivity",
                            "add camera:" + mSearchDevice!!.subSerial + " fail")
                }

            }
        }.start()
    }

    /**
     * 显示序列号输入界面
     */
    private fun showInputPage() {
        // Used at start for type 0 and when back is pressed from another view. It hides the error,
        // result and querying views and reopens the keyboard.
        showSoftKeyboard()
        mResultText?.setText(R.string.serial_input_text)
        findViewById<LinearLayout>(R.id.errorPage)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.cameraListLy)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.queryingCameraRyt)?.visibility = View.GONE
        inputLinearlayout.visibility = View.VISIBLE
    }

    private fun showSoftKeyboard() {
        seriesNumberEt.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED keeps the keyboard up until hideSoftKeyboard runs at search or exit.
        imm.showSoftInput(seriesNumberEt, InputMethodManager.SHOW_FORCED)
    }

    private fun hideSoftKeyboard() {
        // ALWAYS_HIDDEN also keeps the window from reopening the keyboard when focus returns.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(seriesNumberEt.windowToken, 0)
    }

    /**
     * Show searching progress
     */
    private fun showQueryingState() {
        inputLinearlayout.visibility = View.GONE
        findViewById<LinearLayout>(R.id.errorPage)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.cameraListLy)?.visibility = View.GONE
        // mResultText is set in onCreate before any search can start.
        mResultText!!.setText(R.string.scan_device_search)
        findViewById<LinearLayout>(R.id.queryingCameraRyt)?.visibility = View.VISIBLE
    }

    /**
     * 展示搜索结果列表
     */
    @SuppressLint("SetTextI18n")
    private fun showResultPage() {
        mResultText?.setText(R.string.result_txt)
        findViewById<LinearLayout>(R.id.errorPage)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.cameraListLy)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.queryingCameraRyt)?.visibility = View.GONE
        inputLinearlayout.visibility = View.GONE
        // Fills deviceType from the found model when it is still empty, so btnNext can route by
        // it.
        if (TextUtils.isEmpty(deviceType) && null != mSearchDevice && !TextUtils.isEmpty(mSearchDevice!!.model)) {
            deviceType = mSearchDevice!!.model
        }

        // Shows the display name. Without one, the serial label, a space and the trimmed input are
        // shown.
        if (mSearchDevice != null && !TextUtils.isEmpty(mSearchDevice!!.displayName)) {
            val nameView = findViewById<TextView>(R.id.deviceName)
            if (null != nameView) {
                nameView.text = mSearchDevice!!.displayName
            }
        } else {
            val nameView = findViewById<TextView>(R.id.deviceName)
            if (null != nameView) {
                nameView.text = (resources.getString(R.string.scan_device_serial_no) + " "
                        + seriesNumberEt.text.toString().trim { it <= ' ' })
            }
        }
    }

    /**
     * errorCode is a string resource. For example, (R.string.query_camera_fail, 1234) shows that
     * message followed by ",1234". An internal code of 0 appends nothing.
     */
    private fun showErrorPage(errorCode: Int, internalErrorCode: Int) {
        inputLinearlayout.visibility = View.GONE
        findViewById<LinearLayout>(R.id.errorPage)?.visibility = View.VISIBLE
        if (errorCode > 0) {
            findViewById<TextView>(R.id.failedMsg)?.setText(errorCode)
        }
        if (internalErrorCode > 0) {
            findViewById<TextView>(R.id.failedMsg)?.append("," + internalErrorCode)
        }
        findViewById<LinearLayout>(R.id.cameraListLy)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.queryingCameraRyt)?.visibility = View.GONE
    }

    /**
     * 显示网络不可用界面
     */
    private fun showNetworkUnavailable() {
        // Shows the result page with Next instead of Add and a yellow status message.
        showResultPage()
        btnNext.visibility = View.VISIBLE
        addBtn.visibility = View.GONE
        tvStatus.setTextColor(resources.getColor(R.color.scan_yellow))
        tvStatus.setText(R.string.scan_network_unavailible)
    }

    /**
     * Builds a dialog only for DIALOG_ID while not finishing; other ids return null. The args give
     * the message under tipKey and a "type" marker. The "old" marker set for DEFAULT versions
     * retries with the password dialog; without it, the retry uses the verify-code dialog. Cancel
     * only clears the showing flag.
     */
    override fun onCreateDialog(id: Int, args: Bundle?): Dialog? {
        var message: String? = ""
        var type: String? = ""
        if (id == DIALOG_ID) {
            if (args != null) {
                message = args.getString(tipKey)
                type = args.getString("type")
            }
            if (!isFinishing) {
                return AlertDialog.Builder(this).setMessage(message)
                        .setPositiveButton(R.string.cancel) { _, _ -> mInputDialogShowing = false }
                        .setNegativeButton(R.string.retry
                        ) { _, _ ->
                            if (type != null && type != "") {
                                // 显示可编辑密码重新输入框
                                showPasswordErrorDialog()
                            } else {
                                showVerifyCodeDialog()
                            }
                        }.create()
            }
        }
        return null
    }

    /**
     * Runs before each display of a managed dialog and centers its message for DIALOG_ID and id
     * 16. Id 16 is also removed, so the next showDialog builds it again.
     */
    override fun onPrepareDialog(id: Int, dialog: Dialog?) {
        if (id == DIALOG_ID) {
            if (dialog != null) {
                val tv = dialog.findViewById<View>(android.R.id.message) as TextView
                tv.gravity = Gravity.CENTER
            }
        } else if (id == 16) {
            if (dialog != null) {
                removeDialog(16)
                val tv = dialog.findViewById<View>(android.R.id.message) as TextView
                tv.gravity = Gravity.CENTER
            }
        }
    }

    /**
     * 显示输入验证码dialog
     */
    private fun showVerifyCodeDialog() {
        // The held code is cleared first, so a cancelled dialog leaves none. The input is masked.
        mInputDialogShowing = true
        mVerifyCode = null
        val dialogView = LayoutInflater.from(this).inflate(R.layout.verifycode_layout, null)
        val editText = dialogView.findViewById<EditText>(R.id.new_password)
        editText.transformationMethod = PasswordTransformationMethod.getInstance()
        editText.isFocusable = true
        val inputCheckPwdDialog = AlertDialog.Builder(this)
        inputCheckPwdDialog.setTitle(R.string.camera_detail_verifycode_error_title)
        inputCheckPwdDialog.setView(dialogView)
        inputCheckPwdDialog.setPositiveButton(R.string.cancel) { _, _ -> mInputDialogShowing = false }
        inputCheckPwdDialog.setOnCancelListener { mInputDialogShowing = false }
        inputCheckPwdDialog.setNegativeButton(R.string.confirm) { _, _ ->
            mVerifyCode = editText.text.toString()
            // On an empty entry validateVerifyCode has already reopened the dialog; the code is
            // cleared again.
            if (validateVerifyCode(this, mVerifyCode)) {
                // 添加
                addDevice()
            } else {
                mVerifyCode = null
            }
        }
        if (!isFinishing) {
            val dlg = inputCheckPwdDialog.create()
            dlg.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            dlg.show()
        }
    }

    /**
     * 添加成功后跳转到对应界面
     */
    private fun navigateToSuccess() {
        // With no stored serial and an account type other than 2, or none, the completion service
        // receives the added device. Otherwise, such as after a bind-before-login stored a serial,
        // the visitor route receives the user count, the serial and the code.
        if (!isExistLocalCodeStorage) {
            val accountType: Int? = TypedPreference.ACCOUNT_TYPE.value
            if (accountType == null || accountType != 2) {
                val gongService = ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                gongService.startAddDeviceComplete(this, mDevice!!, false)
            } else {
                ARouter.getInstance().build("/device/add/wifi/visitor/success", "hcDeviceAdd")
                        .withInt("deviceUserCount", mDeviceUserCount)
                        .withString("com.videogo.EXTRA_DEVICE_ID", serialNumber)
                        .withString("password", mVerifyCode)
                        .navigation()
            }
        } else {
            ARouter.getInstance().build("/device/add/wifi/visitor/success", "hcDeviceAdd")
                    .withInt("deviceUserCount", mDeviceUserCount)
                    .withString("com.videogo.EXTRA_DEVICE_ID", serialNumber)
                    .withString("password", mVerifyCode)
                    .navigation()
        }

        // Both routes close this screen.
        finish()
    }

    /**
     * In type 0, back from any view other than input returns to input. Otherwise the bind flag is
     * cleared, the keyboard hidden and the screen closed.
     */
    override fun onBackPressed() {
        if (type == 0) {
            if (inputLinearlayout.visibility != View.VISIBLE) {
                showInputPage()
                return
            }
        }
        TypedPreference.IS_BOUND_TO_LOGIN.value = false
        hideSoftKeyboard()
        finish()
    }

    /**
     * W2S goes straight to model choice. Other types go through DeviceNavigator, and a false
     * return only logs a warning.
     */
    private fun navigateByDeviceType(type: AddDeviceType) {
        if (type == AddDeviceType.W2S) {
            launchActivity(DeviceModelChooseActivity::class.java)
            return
        }
        if (!DeviceNavigator.navigateToDevice(type, this)) {
            AndroidpnLog.logWarn("SeriesNumSearchActivity", "cant find what activity to navigate !!!")
        }
    }

    /**
     * Started by onQueryCameraDone. It shows the waiting dialog and polls in the background. When
     * polling sees the device online it navigates to success; on timeout it opens the home screen
     * and finishes.
     */
    inner class PollBindTask : HikAsyncTask<Void, Void, Boolean>() {
        /**
         * Cleared by the timer after two minutes. The loop checks it once per cycle.
         */
        var keepPolling = true

        override fun doInBackground(vararg voids: Void): Boolean {
            return pollBindStatus()
        }

        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            dismissWaitingDialog()
            if (result!!) {
                navigateToSuccess()
            } else {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java)?.openHomeScreen(this@SeriesNumSearchActivity, true)
                finish()
            }
        }

        override fun onPreExecute() {
            showWaitingDialog()
            super.onPreExecute()
        }

        /**
         * The timer fires after 2*60*1000 = 120000 ms. Each cycle sleeps 5000 ms, saves mDevice
         * and, when that object reports online, refreshes it and checks the copy held by
         * DeviceManager2. About 24 cycles fit before the flag drops, and the last can overrun by
         * one sleep plus network time. Exceptions are printed and polling goes on.
         */
        private fun pollBindStatus(): Boolean {
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    keepPolling = false
                }
            }, 2 * 60 * 1000L)
            while (keepPolling) {
                try {
                    Thread.sleep(5 * 1000L)
                    CameraListController.getInstance().saveDevice(mDevice)
                    if (mDevice != null && mDevice!!.isOnline()) {
                        try {
                            CameraMgtCtrl.refreshCamera(mDevice!!.getDeviceSerial())
                            val device = DeviceManager2.getInstance().getDeviceBySerial(mDevice!!.getDeviceSerial())
                            if (device!!.isOnline()) {
                                return true
                            }
                        } catch (e: ExtraException) {
                            e.printStackTrace()
                        }

                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                } catch (e: VideoGoNetSDKException) {
                    e.printStackTrace()
                }
            }
            return false
        }
    }

    /**
     * Message what 12 carries the code in arg1 and ends in handleAddCameraFail.
     */
    private fun sendErrorMessage(arg: Int) {
        if (msgHandler != null) {
            val msg = Message.obtain()
            msg.what = 12
            msg.arg1 = arg
            msgHandler!!.sendMessage(msg)
        } else {
            AndroidpnLog.logError("SeriesNumSearchActivity", "sendMessage-> mMsgHandler object is null")
        }
    }

    /**
     * Message what 10 ends in onQueryCameraDone.
     */
    private fun sendSuccessMessage() {
        if (msgHandler != null) {
            val msg = Message.obtain()
            msg.what = 10
            msgHandler!!.sendMessage(msg)
        } else {
            AndroidpnLog.logError("SeriesNumSearchActivity", "sendMessage-> mMsgHandler object is null")
        }
    }

    /**
     * Handler() uses the looper of the thread that builds it, here the main thread from onCreate.
     * Message 9 goes to the password failure handler.
     */
    inner class MessageHandler : Handler() {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                9 -> handleCameraPasswordFail(this@SeriesNumSearchActivity, msg.arg1)
                // 添加成功
                10 -> onQueryCameraDone(this@SeriesNumSearchActivity)
                // 添加失败
                12 -> handleAddCameraFail(this@SeriesNumSearchActivity, msg.arg1)
            }
        }
    }

    companion object {

        // 重试对话框参数的键和值
        private val oldType = "old"
        private val tipKey = "tip"

        /**
         * These bridges let the listener classes read and change the activity's private state and
         * start its private steps.
         */
        internal fun setQueryErrorCode(activity: SeriesNumSearchActivity, code: Int) {
            activity.mQueryCameraErrorCode = code
        }

        internal fun getVerifyCode(activity: SeriesNumSearchActivity): String? {
            return activity.mVerifyCode
        }

        internal fun setVerifyCode(activity: SeriesNumSearchActivity, verifyCode: String?) {
            activity.mVerifyCode = verifyCode
        }

        internal fun startAddDevice(activity: SeriesNumSearchActivity) {
            activity.addDevice()
        }

        internal fun showVerifyCode(activity: SeriesNumSearchActivity) {
            activity.showVerifyCodeDialog()
        }

        /**
         * 处理添加设备失败的错误
         */
        private fun handleAddCameraFail(activity: SeriesNumSearchActivity, errorCode: Int) {
            activity.dismissWaitingDialog()

            when (errorCode) {
                99991 -> activity.showToastResource(R.string.add_camera_fail_network_exception)
                99997 -> ARouter.getInstance().navigation(ActivityUtilsService::class.java).navigateToLoginIfSessionInvalid(activity)
                99999 -> activity.showToastResource(R.string.add_camera_fail_server_exception)
                102000 -> activity.showToastResource(R.string.query_camera_fail_not_exit)
                102003 -> activity.showNetworkUnavailable()
                102009 -> activity.showToastResource(R.string.device_so_timeout)
                102016 -> {
                    activity.showToastResource(R.string.hc_terminal_result_desc_one)
                    activity.showResultPage()
                    activity.btnNext.visibility = View.GONE
                    activity.addBtn.visibility = View.GONE
                    activity.connectTip.visibility = View.GONE
                    activity.tvStatus.visibility = View.VISIBLE
                    activity.tvStatus.setTextColor(activity.resources.getColor(R.color.dark_bg_70p))
                    activity.tvStatus.setText(R.string.hc_terminal_result_desc_one)
                }
                // Unlike the search path, Add stays visible with the binding label and the bind
                // button is hidden.
                102017 -> {
                    activity.showResultPage()
                    activity.btnNext.visibility = View.GONE
                    activity.addBtn.visibility = View.VISIBLE
                    activity.addBtn.setText(R.string.hc_btn_binding_terminal)
                    activity.bind_btn.visibility = View.GONE
                    activity.connectTip.visibility = View.GONE
                    activity.tvStatus.visibility = View.VISIBLE
                    activity.tvStatus.setTextColor(activity.resources.getColor(R.color.dark_bg_70p))
                    activity.tvStatus.setText(R.string.hc_terminal_result_desc_three)
                }
                // Shows the search result again through onSearchFinished, which needs
                // mSearchDevice.
                102018 -> activity.onSearchFinished()
                // Its button clears the code and reopens the verify-code dialog through
                // ResetSearchListener.
                102032 -> AlertDialog.Builder(activity)
                        .setMessage(R.string.password_error_abcdef_alert)
                        .setPositiveButton(R.string.certain, ResetSearchListener(activity))
                        .create().show()
                105001 -> {
                    // 设备已被其他用户绑定
                    activity.showResultPage()
                    activity.tvStatus.visibility = View.VISIBLE
                    activity.tvStatus.setTextColor(activity.resources.getColor(R.color.common_text))
                    activity.tvStatus.setText(R.string.scan_device_add_by_others)
                    if (LoginModeHelper.isSpecialLogin()) {
                        activity.findViewById<LinearLayout>(R.id.device_has_added_hint_layout)?.visibility = View.VISIBLE
                        if (AppPreferences.supportAppUnbindDevice.get()!!) {
                            activity.findViewById<Button>(R.id.quit_add_btn)?.visibility = View.GONE
                            activity.findViewById<Button>(R.id.unbind_device_btn)?.visibility = View.VISIBLE
                            activity.findViewById<BottomLineTextView>(R.id.has_add_link_tips)?.visibility =
                                    View.GONE
                        } else {
                            activity.findViewById<BottomLineTextView>(R.id.has_add_link_tips)?.visibility =
                                    if (activity.mSearchDevice?.let { it.getSupportWifiUnbind() > 0 } ?: false)
                                        View.VISIBLE else View.GONE
                        }
                    } else {
                        activity.findViewById<LinearLayout>(R.id.device_has_added_hint_layout)?.visibility = View.GONE
                    }
                    activity.findViewById<Button>(R.id.btnNext)?.visibility = View.GONE
                    activity.findViewById<Button>(R.id.addBtn)?.visibility = View.GONE
                    activity.findViewById<TextView>(R.id.connectTip)?.visibility = View.GONE
                }
                105002 -> {
                    // Drops the rejected code. A DEFAULT release retries with the password and the
                    // "old" marker; any other non-null release retries with a verify code. A null
                    // release opens the verify dialog at once. While an input dialog is still
                    // flagged as showing, the managed retry dialog appears; otherwise the input
                    // dialog opens directly.
                    activity.mVerifyCode = null
                    if (activity.mSearchDevice!!.releaseVersion != null) {
                        val ver = activity.mSearchDevice!!.releaseVersion
                        if (ver.contains("DEFAULT")) {
                            val args = Bundle()
                            args.putString(tipKey, activity.getString(R.string.added_camera_psw_fail_title_txt))
                            args.putString("type", oldType)
                            if (!activity.isFinishing && activity.mInputDialogShowing) {
                                activity.showDialog(activity.DIALOG_ID, args)
                            } else {
                                activity.showPasswordErrorDialog()
                            }
                            return
                        }
                        val args = Bundle()
                        args.putString(tipKey, activity.getString(R.string.added_camera_verycode_fail_title_txt))
                        if (!activity.isFinishing && activity.mInputDialogShowing) {
                            activity.showDialog(activity.DIALOG_ID, args)
                        } else {
                            activity.showVerifyCodeDialog()
                        }
                        return
                    }
                    activity.showVerifyCodeDialog()
                }
                105003 // 跨区域
                -> activity.showToastResource(R.string.cross_regional_platform_error)
                105043 -> activity.showToastResource(R.string.device_no_out_limit)
                106002 -> ARouter.getInstance().navigation(ActivityUtilsService::class.java).startHardwareSignatureVerify(activity)

                else -> {
                    if (errorCode == 102004) {
                        activity.showToastResource(R.string.device_error)
                    } else {
                        activity.showErrorToast(R.string.add_camera_fail_server_exception, errorCode)
                    }
                    AndroidpnLog.logError("SeriesNumSearchActivity", "handleAddCameraFail->unkown error, errCode:$errorCode")
                }
            }
        }

        /**
         * 处理设备密码校验失败
         */
        private fun handleCameraPasswordFail(activity: SeriesNumSearchActivity, errorCode: Int) {
            // 410029 gets its own toast. Other codes show a toast with the code and are logged.
            when (errorCode) {
                410029 // 密码为空
                -> activity.showToastResource(R.string.camera_password_is_null)
                else -> {
                    activity.showErrorToast(R.string.camera_password_error, errorCode)
                    AndroidpnLog.logError("SeriesNumSearchActivity",
                            "handleLocalValidateCameraPswFail-> unkown error, errCode:$errorCode")
                }
            }
        }

        /**
         * 添加成功后的处理，需要时轮询设备状态
         */
        private fun onQueryCameraDone(activity: SeriesNumSearchActivity) {
            // Accounts other than type 2 whose search result has bind status 1 poll with
            // PollBindTask before navigating. Everyone else goes straight to navigateToSuccess.
            // mSearchDevice must be set.
            activity.dismissWaitingDialog()

            val accountType: Int? = TypedPreference.ACCOUNT_TYPE.value
            if (accountType == null || accountType != 2) {
                if (activity.mSearchDevice!!.getBindStatus() == 1) {
                    activity.PollBindTask().execute()
                    AndroidpnLog.logDebug("tag", "onCloseActivity: 异步任务")
                    return
                }
            }
            activity.navigateToSuccess()
        }

        /**
         * 输入校验，为空不通过
         */
        private fun validateVerifyCode(activity: SeriesNumSearchActivity, oldCheckCode: String?): Boolean {
            // equals("", ignoreCase) is true only for the empty string, so " " passes. An empty
            // entry reopens the dialog and returns false. A null argument throws at the assertion.
            if (oldCheckCode!!.equals("", ignoreCase = true)) {
                activity.showVerifyCodeDialog()
                return false
            }
            return true
        }

        /**
         * 密码输入校验，为空不通过
         */
        private fun validatePasswordInput(activity: SeriesNumSearchActivity, mNewPassword: String): Boolean {
            // Same rule for the password dialog: only "" fails, and it reopens the dialog.
            if (mNewPassword.equals("", ignoreCase = true)) {
                activity.showPasswordErrorDialog()
                return false
            }
            return true
        }
    }
}
