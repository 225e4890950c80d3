/*
 * Runs the screen that takes a device through network configuration, discovery and binding to the
 * account, with a seconds countdown shown in count_time_tv. onCreate reads the setup from the
 * shared AddDeviceDataInstance and the intent extras, then startConfig picks a path by configMode;
 * the presenter is given this activity as its SmartAddCameraContract.View2, whose callbacks below
 * carry the flow on. connectStage (1, 2 or 4) records how far the flow got: it picks the
 * animation, and it decides how onCountdownTick restarts after a failure screen returns. The
 * countdown text is also shared state, because startCountdownConfig parses it to size the
 * presenter's countdown. A found device then goes through a verify-code step, addDevice and an
 * optional online check before navigateToResult resets the shared add data and finishes.
 */
package com.hikvision.hikconnect.add.netconnect

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.AnimationDrawable
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.interrupt.VisitorNotSupportSmartAddActivity
import com.hikvision.hikconnect.add.netconnect.result.ApNetConfigFailActivity
import com.hikvision.hikconnect.add.netconnect.result.OblatixApConfigFailedActivity
import com.hikvision.hikconnect.add.wificonfig.ap.activity.ApInputWifiInfoActivity
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.device.DeviceInfoEx
import com.videogo.device.SearchDeviceInfo
import com.videogo.devicemgt.NetConfigType
import com.videogo.eventbus.AddNewDevice
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.pre.model.device.SadpDeviceInfo
import com.videogo.util.ConnectionDetector
import com.videogo.widget.TitleBar

import org.greenrobot.eventbus.EventBus

import unnamed.OblatixLogger
import unnamed.AddDeviceDataInstance
import unnamed.AndroidpnLog
import unnamed.InputWifiWrapper
import unnamed.LocalInfoManager
import unnamed.LoginModeHelper
import unnamed.UserSession
import unnamed.R
import unnamed.TypedPreference

/**
 * Registered with ARouter under this route path, so other screens can open it by path. Views are
 * looked up with findViewById on each use rather than held in fields.
 */
@Route(path = "/addModule/device/add/smart")
class SmartAddCameraActivity : BaseActivity(), SmartAddCameraContract.View2 {

    /**
     * Holds the running frame animation so playAnimation can stop it before swapping the image.
     */
    private var animationDrawable: AnimationDrawable? = null
    /**
     * Serial from the shared add data, passed to the presenter as targetSerial and to the visitor
     * screens.
     */
    private var deviceSerial: String? = null
    /**
     * Set only by onSearchDeviceFound and null until then. Stage 4 in onCountdownTick checks it,
     * while onDeviceInfoLoaded and connectWithVerifyCode dereference it with !!.
     */
    private var searchDeviceInfo: SearchDeviceInfo? = null
    /**
     * Set by onDeviceInfoLoaded; navigateToResult dereferences it with !!, so it must be loaded
     * before any path that ends there.
     */
    private var deviceInfo: DeviceInfoEx? = null
    /**
     * From isWifiMode(); it picks the first drawable in playAnimation and gates saving the Wi-Fi
     * password by BSSID.
     */
    private var isWifiAuthEnabled: Boolean = false
    /** wifi BSSID */
    private var bssid: String? = null
    /**
     * Last device reported by onSadpDeviceFound.
     */
    private var sadpDeviceInfo: SadpDeviceInfo? = null
    /**
     * Built in onCreate before any callback can call show, dismiss or release on it.
     */
    private lateinit var inputWifiWrapper: InputWifiWrapper
    /**
     * Overwritten in onCreate by intent extras, which are null when absent; the presenter call
     * falls back to "" for null.
     */
    private var wifiPassword: String? = ""
    private var wifiSsid: String? = ""
    /**
     * Null means no code is known yet. The error paths and dialogs clear it, and
     * checkDeviceAndConnect treats null and empty differently.
     */
    var verifyCode: String? = ""
    /**
     * Only 1, 2 and 4 are used: 1 while configuring, 2 after a SADP find or during the countdown
     * search, 4 once a search device is found. updateConnectingUi does nothing for other values.
     */
    private  var connectStage: Int = 1

    /**
     * 1 runs smart config plus SADP search, 2 runs SADP search only, 3 runs the countdown remote
     * search; any other value starts nothing.
     */
    private var configMode: Int = 1
    /**
     * Created on first use, which is the targetSerial assignment in onCreate.
     */
    private val presenter: SmartAddCameraPresenter by lazy { SmartAddCameraPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The orientation is locked to portrait before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.smart_add_camera_layout)
        // Keeps the screen on for the whole configuration countdown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.auto_wifi_title_add_device)
        findViewById<TitleBar>(R.id.title_bar).addBackButton(BackClickListener(this@SmartAddCameraActivity))
        findViewById<TextView>(R.id.count_time_tv).text = "90"
        // Confirming with a non-empty code connects at once, an empty code reopens the input, and
        // cancelling closes this screen.
        inputWifiWrapper = InputWifiWrapper(this, object : InputWifiWrapper.Callback {
            override fun onInputConfirm(verifyCode: String?) {
                OblatixLogger.logEvent(170047)
                // The null check is what lets the smart cast assign a String here;
                // TextUtils.isEmpty alone does not narrow the type.
                if (!TextUtils.isEmpty(verifyCode) && verifyCode != null) {
                    this@SmartAddCameraActivity.verifyCode = verifyCode
                    connectDevice(this@SmartAddCameraActivity)
                    resetConnectState(this@SmartAddCameraActivity)
                } else {
                    getInputWifiWrapper(this@SmartAddCameraActivity).show()
                }
            }

            override fun onInputCancel() {
                getInputWifiWrapper(this@SmartAddCameraActivity).dismiss()
                resetConnectState(this@SmartAddCameraActivity)
                this@SmartAddCameraActivity.finish()
            }
        })
        deviceSerial = AddDeviceDataInstance.getInstance().getDeviceSerial()
        // An unknown serial becomes an empty target rather than null.
        presenter.targetSerial = this.deviceSerial ?: ""
        this.verifyCode = AddDeviceDataInstance.getInstance().getVerifyCode()
        this.wifiPassword = intent.getStringExtra("key_wifi_password")
        this.wifiSsid = intent.getStringExtra("key_wifi_ssid")
        this.isWifiAuthEnabled = AddDeviceDataInstance.getInstance().isWifiMode()
        configMode = AddDeviceDataInstance.getInstance().getConfigMode()
        // With no connection info the BSSID becomes the string "NULL", which onSearchDeviceFound
        // treats the same as no BSSID.
        var connectionInfo: WifiInfo?
        val wifiManager = getSystemService("wifi") as WifiManager
        connectionInfo = wifiManager.connectionInfo
        bssid = if (connectionInfo == null) "NULL" else connectionInfo.bssid
        // Runs last because startConfig reads configMode, wifiSsid and wifiPassword loaded above.
        startConfig()
        AndroidpnLog.logDebug("xxx", "ActivateManager.getInstance().startSadp()...")
    }

    /**
     * Puts 90 into the countdown before dispatching, so a restart through here always begins with
     * a full 90 s window.
     */
    private fun startConfig() {
        AndroidpnLog.error("SmartAdd", "startConfig downTime :" + 90)
        val i = 90
        findViewById<TextView>(R.id.count_time_tv).setText(i.toString())
        when (configMode) {
            1 -> startWifiConfig()
            2 -> startSearchConfig()
            3 -> startCountdownConfig()
        }
    }

    private fun startWifiConfig() {
        connectStage = 1
        updateConnectingUi()
        presenter.startSmartConfig(wifiSsid ?: "", wifiPassword ?: "")
        presenter.startSadpSearch()
    }

    private fun startSearchConfig() {
        connectStage = 1
        updateConnectingUi()
        presenter.startSadpSearch()
    }

    /**
     * Parses the countdown text as whole seconds and converts them to milliseconds: "90" gives
     * 90000 and "30" gives 30000. The text must be an integer, or parseInt throws. The trim drops
     * spaces and control characters.
     */
    private fun startCountdownConfig() {
        var textView = findViewById<TextView>(R.id.count_time_tv)
        val count = Integer.parseInt(textView.text.toString().trim { it <= ' ' })
        connectStage = 2
        updateConnectingUi()
        presenter.startSearchCountdown((count * 1000).toLong())
        presenter.startRemoteSearch()
    }

    /**
     * Stages 1 and 2 look the same. Stage 4 hides the countdown and shows the account-binding
     * animation and tip.
     */
    private fun updateConnectingUi() {
        when (connectStage) {
            1 -> {
                findViewById<TextView>(R.id.count_time_tv).visibility = View.VISIBLE
                playAnimation(R.drawable.connect_wifi_bg, R.drawable.connect_net_by_line_bg)
                findViewById<TextView>(R.id.progress_tips).setText(R.string.add_device_connecting_net)
            }
            2 -> {
                findViewById<TextView>(R.id.count_time_tv).visibility = View.VISIBLE
                playAnimation(R.drawable.connect_wifi_bg, R.drawable.connect_net_by_line_bg)
                findViewById<TextView>(R.id.progress_tips).setText(R.string.add_device_connecting_net)
            }
            4 -> {
                findViewById<TextView>(R.id.count_time_tv).visibility = View.GONE
                playAnimation(R.drawable.auto_wifi_link_account_bg, R.drawable.auto_wifi_link_account_bg)
                findViewById<TextView>(R.id.progress_tips).setText(R.string.add_device_bind_to_your_account)
            }
        }
    }

    /**
     * Uses succId when isWifiAuthEnabled and failId otherwise. The chosen drawable must be an
     * animation list, or the cast to AnimationDrawable throws.
     */
    private fun playAnimation(succId: Int, failId: Int) {
        animationDrawable?.stop()
        findViewById<ImageView>(R.id.anim_image).setImageResource(if (!isWifiAuthEnabled) failId else succId)
        animationDrawable = findViewById<ImageView>(R.id.anim_image).drawable as AnimationDrawable
        animationDrawable?.start()
    }

    /**
     * Receives the next window length after a failure screen returns: 90000 writes 90 and 30000
     * writes 30. Stage 1 reruns startConfig, which puts 90 back. So the 30 s window only takes
     * effect in stage 2, or in stage 4 without a search device, where startCountdownConfig reads
     * the text.
     */
    private fun onCountdownTick(millisUntilFinished: Long) {
        findViewById<TextView>(R.id.count_time_tv).setText(java.lang.String.valueOf((millisUntilFinished / 1000).toInt()))
        if (connectStage == 1) {
            startConfig()
        } else if (connectStage == 2) {
            startCountdownConfig()
        } else if (connectStage == 4) {
            // Stage 4 without a found device falls back to the countdown search; with one, it
            // retries the add directly.
            if (searchDeviceInfo == null) {
                startCountdownConfig()
            } else {
                updateConnectingUi()
                checkDeviceAndConnect()
            }
        }
    }

    /**
     * Picks the failure screen from the stored net config type. Each screen is started for a
     * result so onActivityResult can retry or leave; other types show nothing.
     */
    private fun handleConfigFailed() {
        // Putting 90 back means a later startCountdownConfig reads a full window unless
        // onCountdownTick rewrites the text.
        if (findViewById<TextView>(R.id.count_time_tv) != null) {
            findViewById<TextView>(R.id.count_time_tv).setText(90.toString())
        }
        // When no type is stored, no failure screen is opened.
        val mode = AddDeviceDataInstance.getInstance().netConfigType ?: return
        when (mode) {
            NetConfigType.SMART_CONFIG, NetConfigType.QRCODE_BITMAP -> {
                ARouter.getInstance().build("/addModule/netconnect/wired/failed").navigation(this@SmartAddCameraActivity, 3)
                overridePendingTransition(R.anim.alpha_fake_fade, R.anim.alpha_fake_fade)
            }
            NetConfigType.LINE_CONNECT -> {
                // The error type is 2 when the stage is below 4 (1 or 2), and 1 in stage 4.
                var errorType = 1
                if (connectStage < 4) {
                    errorType = 2
                }
                ARouter.getInstance().build("/addModule/netconnect/wifi/failed")
                        .withInt("key_error_code", errorType).navigation(this@SmartAddCameraActivity, 6)
                overridePendingTransition(R.anim.alpha_fake_fade, R.anim.alpha_fake_fade)
            }
            NetConfigType.AP_MODE -> startActivityForResult(Intent(this, ApNetConfigFailActivity::class.java), 5)
            NetConfigType.OBLATIX_AP_MODE -> startActivityForResult(Intent(this, OblatixApConfigFailedActivity::class.java), 7)
            else -> {
            }
        }
    }

    /**
     * Enters stage 2. Serials starting with "CS-" skip the activation check and go straight to the
     * countdown search. Otherwise the countdown search runs only when isActivated is 0 and either
     * enableHCPlatform is not 1 or isOpenHCPlatform is 1. Any other combination opens the
     * activation route with request code 2, and onActivityResult resumes from there.
     */
    override fun onSadpDeviceFound(sadpDeviceInfo: SadpDeviceInfo) {
        connectStage = 2
        this.sadpDeviceInfo = sadpDeviceInfo
        var fullSerial = this.sadpDeviceInfo!!.fullSerialNo
        if (!TextUtils.isEmpty(fullSerial) && fullSerial.startsWith("CS-")) {
            startCountdownConfig()
            return
        }
        if (!(sadpDeviceInfo.isActivated == 0 && (sadpDeviceInfo.enableHCPlatform != 1 || sadpDeviceInfo.isOpenHCPlatform == 1))) {
            ARouter.getInstance().build("/device/active", "hcDeviceAdd")
                    .withSerializable("key_sadp_device_info", sadpDeviceInfo)
                    .navigation(
                            this@SmartAddCameraActivity, 2)
        } else {
            startCountdownConfig()
        }
    }

    /**
     * Writes the code into the countdown view, the same text that startCountdownConfig parses.
     */
    override fun showErrorCode(errorCode: Int) {
        findViewById<TextView>(R.id.count_time_tv).setText(errorCode.toString())
    }

    /**
     * Moves to stage 4. When Wi-Fi mode is on and a real BSSID was read, the Wi-Fi password is
     * saved under that BSSID before the add is attempted.
     */
    override fun onSearchDeviceFound(searchDeviceInfo: SearchDeviceInfo) {
        this.searchDeviceInfo = searchDeviceInfo
        connectStage = 4
        if (isWifiAuthEnabled && !TextUtils.isEmpty(bssid) && "NULL" != bssid) {
            LocalInfoManager.getInstance().saveString(bssid, wifiPassword)
        }
        checkDeviceAndConnect()
    }

    /**
     * Leads to the same failure routing as onConnectSuccess and onTimeout. The screen shown
     * depends only on the net config type and connectStage.
     */
    override fun onConnectStart() {
        handleConfigFailed()
    }

    /**
     * Posts AddNewDevice, then finishes the flow. For user type 2 the result opens at once.
     * Otherwise a search device with checkOnline 1 first goes to checkDeviceOnline, and
     * onDeviceOnline and onOnlineWaitTimeout both reach navigateToResult. The !! needs
     * onSearchDeviceFound to have run.
     */
    override fun onDeviceInfoLoaded(deviceInfo: DeviceInfoEx) {
        this.deviceInfo = deviceInfo
        EventBus.getDefault().post(AddNewDevice(this.deviceInfo))
        val integer = TypedPreference.USER_TYPE.getValue()
        if (integer == null || integer.toInt() != 2) {
            if (this.searchDeviceInfo!!.checkOnline == 1) {
                presenter.checkDeviceOnline(deviceInfo, getString(R.string.device_add_wait))
                return
            }
            navigateToResult()
            return
        }
        navigateToResult()
    }

    /**
     * Reacts to error codes. 102032 shows an alert whose confirm clears the code and opens the
     * verify-code dialog. 105002 opens that dialog directly, 99991 shows a network toast, and any
     * other code is ignored.
     */
    override fun showProgress(errorCode: Int) {
        when (errorCode) {
            102032 -> {
                AlertDialog.Builder(this).setMessage(R.string.password_error_abcdef_alert)
                        .setPositiveButton(R.string.certain,
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface, which: Int) {
                                        this@SmartAddCameraActivity.verifyCode = null
                                        requestVerifyCodeDialog(this@SmartAddCameraActivity)
                                    }
                                }).create().show()
            }
            105002 -> {
                this.verifyCode = null
                showVerifyCodeDialog()
            }
            99991 -> {
                this.showToast(R.string.add_camera_fail_network_exception)
            }
            else -> {
            }
        }
    }

    override fun onConnectSuccess() {
        handleConfigFailed()
    }

    override fun onDeviceOnline() {
        navigateToResult()
    }

    // A device that never came online still reaches the result screen.
    override fun onOnlineWaitTimeout() {
        navigateToResult()
    }

    override fun onTimeout() {
        handleConfigFailed()
    }

    /**
     * navigateToResult needs deviceInfo, so this relies on onDeviceInfoLoaded having stored it.
     */
    override fun onFinish() {
        navigateToResult()
    }

    /**
     * Only login type 4 reacts. It opens the visitor screen with request code 4, passing the
     * serial plus the model and display name, or an empty type when no device was given.
     */
    override fun onSearchDeviceSelected(searchDevice: SearchDeviceInfo?) {
        val loginToken = LoginModeHelper.getLoginType()
        if (loginToken == 4) {
            val intent = Intent(this, VisitorNotSupportSmartAddActivity::class.java)
            intent.putExtra("key_device_searial", this.deviceSerial)
            if (searchDevice != null) {
                intent.putExtra("key_device_type", searchDevice.model)
                intent.putExtra("key_spare_display_name", searchDevice.displayName)
            } else {
                intent.putExtra("key_device_type", "")
            }
            startActivityForResult(intent, 4)
            overridePendingTransition(R.anim.alpha_fake_fade, R.anim.alpha_fake_fade)
        }
    }

    /**
     * User type 2 gets a channel-list refresh event and the visitor success route with the user
     * count and serial. Any other or missing type opens the add-complete screen. Both branches
     * dereference deviceInfo with !!.
     */
    private fun navigateToResult() {
        var integer = TypedPreference.USER_TYPE.getValue()
        if (integer == null || integer.toInt() != 2) {
            ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                    .startAddDeviceComplete(this, deviceInfo!!, true)
        } else {
            EventBus.getDefault().post(RefreshChannelListViewEvent())
            ARouter.getInstance().build("/device/add/wifi/visitor/success", "hcDeviceAdd")
                    .withInt("deviceUserCount", deviceInfo!!.getUserCount())
                    .withString("com.videogo.EXTRA_DEVICE_ID", deviceSerial)
                    .navigation()
        }
        // Clears the shared add data so the next add flow starts empty.
        val userCount = AddDeviceDataInstance.getInstance()
        userCount.reset()
        finish()
    }

    /**
     * A missing search device or a status of 0 or below goes to failure routing. A release version
     * that is set and lacks "DEFAULT" needs a user code: a known one is sent, and otherwise the
     * dialog asks for one. Any other release version uses the session user's password when the
     * code is null. An empty code is kept and sent as is, and with no session password the Wi-Fi
     * input is shown again.
     */
    private fun checkDeviceAndConnect() {
        if (searchDeviceInfo == null || searchDeviceInfo!!.status <= 0) {
            AndroidpnLog.logDebug("AutoWifiConnectActivity", "该设备已被添加")
            handleConfigFailed()
        } else {
            updateConnectingUi()
            // Logs the code only when it is empty; any non-empty code is masked as ******.
            var description = java.lang.String.format("添加摄像头： mVerifyCode = %s", *arrayOf<Any?>(if (TextUtils.isEmpty(verifyCode)) verifyCode else "******"))
            AndroidpnLog.logDebug("AutoWifiConnectActivity", description)
            if (searchDeviceInfo!!.releaseVersion != null && !searchDeviceInfo!!.releaseVersion.contains("DEFAULT")) {
                if (!TextUtils.isEmpty(verifyCode)) {
                    connectWithVerifyCode()
                } else {
                    description = java.lang.String.format("添加摄像头： showInputCameraVerifyCodeDlg mVerifyCode = %s", *arrayOf<Any?>(verifyCode))
                    AndroidpnLog.logDebug("AutoWifiConnectActivity", description)
                    showVerifyCodeDialog()
                }
            } else {
                var userinfo = UserSession.getUserWithSession()
                val password = if (userinfo == null) null else userinfo.password
                if (password == null) {
                    reconnectWifi()
                    return
                }
                if (verifyCode == null) {
                    verifyCode = password
                }
                connectWithVerifyCode()
            }
        }
    }

    /**
     * Stops with a toast when the network is down, leaving all state unchanged. Otherwise it sends
     * the sub-serial and the code, using "" for null.
     */
    private fun connectWithVerifyCode() {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            this@SmartAddCameraActivity.showToastResource(R.string.add_camera_fail_network_exception)
            return
        }
        presenter.addDevice(searchDeviceInfo!!.subSerial ?: "", verifyCode ?: "")
    }

    /**
     * Clears the code and reopens the Wi-Fi input, whose confirm callback from onCreate stores the
     * new code and connects.
     */
    private fun reconnectWifi() {
        this.verifyCode = null
        if (!this@SmartAddCameraActivity.isFinishing()) {
            inputWifiWrapper.show()
        }
    }

    /**
     * Clears the code before asking. The button labelled cancel is the positive one and closes the
     * screen. The one labelled confirm is negative and connects with the entered text. An empty
     * entry clears the code, and validateVerifyCode opens a new dialog.
     */
    private fun showVerifyCodeDialog() {
        this.verifyCode = null
        val view = LayoutInflater.from(this@SmartAddCameraActivity).inflate(R.layout.verifycode_layout, null)
        val viewById = view.findViewById<EditText>(R.id.new_password)
        viewById.isFocusable = true
        view.findViewById<TextView>(R.id.message1).setText(R.string.realplay_verifycode_error_message0)
        val alertNegativeButtoDialog = AlertDialog.Builder(this@SmartAddCameraActivity).setTitle(R.string.camera_detail_verifycode_error_title).setView(view).setPositiveButton(R.string.cancel, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                resetConnectState(this@SmartAddCameraActivity)
                this@SmartAddCameraActivity.finish()
            }
        }).setNegativeButton(R.string.confirm, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                this@SmartAddCameraActivity.verifyCode = viewById.text.toString()
                if (validateVerifyCode(this@SmartAddCameraActivity, this@SmartAddCameraActivity.verifyCode!!)) {
                    dialog.dismiss()
                    connectDevice(this@SmartAddCameraActivity)
                    resetConnectState(this@SmartAddCameraActivity)
                } else {
                    this@SmartAddCameraActivity.verifyCode = null
                }
            }
        })
        if (!this@SmartAddCameraActivity.isFinishing()) {
            val show = alertNegativeButtoDialog.create()
            // SOFT_INPUT_ADJUST_RESIZE: the dialog resizes above the keyboard.
            show.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            show.show()
        }
    }

    /**
     * Request codes: 2 is activation, 3 is the wired-failure route, 4 is the visitor screen, 5 is
     * AP failure, 6 is the Wi-Fi-failure route, and 7 is OBLATIX AP failure. -1 is RESULT_OK. AP
     * retries get a 30 s window and the others get 90 s.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            3 -> {
                // Result 1 retries with a 90 s window; result 4 abandons the add and closes this
                // screen.
                if (resultCode == 1) {
                    onCountdownTick(90000)
                } else if (resultCode == 4) {
                    val userCount = AddDeviceDataInstance.getInstance()
                    userCount.reset()
                    finish()
                }
            }
            2 -> {
                // Result 2 resumes in stage 2, taking the password extra as the verify code when
                // data is present. Results 1 and 3 set add status 1, reset the shared data and
                // open the home screen.
                if (resultCode == 2) {
                    if (data != null) {
                        this.verifyCode = data.getStringExtra("password")
                    }
                    connectStage = 2
                    startCountdownConfig()
                } else if (resultCode == 3 || resultCode == 1) {
                    AddDeviceDataInstance.getInstance().setAddStatus(1)
                    AddDeviceDataInstance.getInstance().reset()
                    ARouter.getInstance().navigation(ActivityUtilsService::class.java).openHomeScreen(this, true)
                }
            }
            4 -> if (resultCode == RESULT_OK) {
                onCountdownTick(90000)
            } else {
            }
            // Here any result other than RESULT_OK abandons the add, while requests 4, 5 and 7
            // ignore such results.
            6 -> if (resultCode == RESULT_OK) {
                onCountdownTick(90000)
            } else {
                val userCount = AddDeviceDataInstance.getInstance()
                userCount.reset()
                finish()
            }
            5 -> if (resultCode == RESULT_OK) {
                onCountdownTick(30000)
            } else {
            }
            7 -> if (resultCode == RESULT_OK) {
                onCountdownTick(30000)
            } else {
            }
        }
    }

    /**
     * Does not call super, so back never closes the screen directly. Exit goes through
     * navigateToWifiInput, and wait only dismisses the dialog.
     */
    override fun onBackPressed() {
        OblatixLogger.logEvent(170049)
        AlertDialog.Builder(this).setMessage(R.string.auto_wifi_dialog_connecting_msg)
                .setPositiveButton(R.string.update_exit, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        OblatixLogger.logEvent(170050)
                        dialog.dismiss()
                        navigateToWifiInput(this@SmartAddCameraActivity)
                    }
                }).setNegativeButton(R.string.wait, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        OblatixLogger.logEvent(170051)
                        dialog.dismiss()
                    }
                }).create().show()
    }

    /**
     * Stops the presenter and releases the Wi-Fi input before the base teardown.
     */
    override fun onDestroy() {
        AndroidpnLog.logDebug("xxx", "ActivateManager.getInstance().stopSadp()...")
        presenter.onDestroy()
        this.inputWifiWrapper.release()
        super.onDestroy()
    }

    /**
     * Lets the title bar's back button show the same exit dialog as the system back key.
     */
    private class BackClickListener(
        private val activity: SmartAddCameraActivity
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.onBackPressed()
        }
    }

    /**
     * Helpers the anonymous listeners use to reach this activity's private members.
     */
    companion object {

        fun getInputWifiWrapper(activity: SmartAddCameraActivity): InputWifiWrapper {
            return activity.inputWifiWrapper
        }

        fun connectDevice(activity: SmartAddCameraActivity) {
            activity.connectWithVerifyCode()
        }

        /**
         * Only hides the keyboard; no connection state changes.
         */
        fun resetConnectState(activity: SmartAddCameraActivity) {
            activity.hideKeyboard()
        }

        fun requestVerifyCodeDialog(activity: SmartAddCameraActivity) {
            activity.showVerifyCodeDialog()
        }

        /**
         * Only an exact empty string fails; whitespace passes. A failure opens a new verify-code
         * dialog before returning false.
         */
        fun validateVerifyCode(activity: SmartAddCameraActivity, verifyCode: String): Boolean {
            if (verifyCode.equals("", ignoreCase = true)) {
                activity.showVerifyCodeDialog()
                return false
            }
            return true
        }

        /**
         * Only AP and OBLATIX AP modes return to the Wi-Fi input screen. Every other mode, or a
         * missing mode, just finishes this activity.
         */
        fun navigateToWifiInput(activity: SmartAddCameraActivity) {
            val netConfigType = AddDeviceDataInstance.getInstance().netConfigType
            val targetActivity: Class<*>?
            targetActivity = if (netConfigType != null) {
                when (netConfigType) {
                    NetConfigType.OBLATIX_AP_MODE,
                    NetConfigType.AP_MODE -> ApInputWifiInfoActivity::class.java
                    else -> null
                }
            } else {
                null
            }

            if (targetActivity == null) {
                activity.finish()
                return
            }
            val intent = Intent(activity, targetActivity)
            // If an instance is already in the task, CLEAR_TOP closes the activities above it,
            // this one included. Otherwise a new instance starts on top and this activity stays.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        }
    }
}
