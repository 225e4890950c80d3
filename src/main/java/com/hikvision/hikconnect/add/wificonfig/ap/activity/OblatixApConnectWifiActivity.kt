/*
 * Guides the user onto a device's own Wi-Fi hotspot, whose SSID is a prefix plus the device serial
 * and whose password is a suffix plus the verification code, then opens the next network-setup
 * screen. Each resume, and each granted location permission, runs checkWifiState. That method asks
 * for a code if none is stored, checks location permission and the location service, then passes
 * SSID and password to WifiSwitcher with a presenter-owned listener. The presenter's state field
 * is the shared guard: non-zero blocks another connect, and the Wi-Fi settings actions reset it to
 * 0 so the next resume retries. The presenter answers through navigateNext, showErrorCode or
 * showWifiSettingsDialog.
 */
package com.hikvision.hikconnect.add.wificonfig.ap.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.commons.dialogs.OpenLocationEnableDialog
import com.hikvision.hikconnect.add.netconnect.SmartAddCameraActivity
import com.hikvision.hikconnect.add.reset.HowToResetDeviceAcivity
import com.hikvision.hikconnect.add.wificonfig.ap.utils.ApConfigDataCacheUtil
import com.videogo.app.BaseActivity
import com.videogo.devicemgt.NetConfigPurpose

import kotlinx.android.synthetic.main.activity_oblatix_ap_connect_wifi.*

import pub.devrel.easypermissions.EasyPermissions

import unnamed.AddDeviceDataInstance
import unnamed.R
import unnamed.DialogFactory
import unnamed.OblatixLogger
import unnamed.InputWifiWrapper
import unnamed.LocationUtils
import unnamed.PermissionCallback
import unnamed.WifiPrefixProvider
import unnamed.WifiSwitcher

/**
 * 适用Ap设备连接热点
 *
 * 1、连接设备ap热点，SSID为前缀加设备序列号，密码为前缀加验证码
 * 2、连接成功后，根据添加动作导航至接下来的配网过程
 */
class OblatixApConnectWifiActivity : BaseActivity(), View.OnClickListener, OblatixApConnectWifiContract.View2 {

    /**
     * Built on the first verification-code error and reused afterwards, so repeated errors reshow
     * one dialog instead of creating new ones.
     */
    private var verifyCodeErrorDialog: AlertDialog? = null
    private lateinit var inputWifiWrapper: InputWifiWrapper
    /**
     * Created on first use with this activity as its view; its state field is read and written
     * throughout this class.
     */
    private val presenter: OblatixApConnectPresenter by lazy { OblatixApConnectPresenter(this) }
    /**
     * Cached by showWifiSettingsDialog so the open-Wi-Fi prompt is built only once.
     */
    private var switchDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Locks the screen to portrait before the base onCreate runs.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oblatix_ap_connect_wifi)
        // 标题栏
        title_bar.addBackButton()
        title_bar.setTitle(R.string.add_device_wifi)

        // 提示文案1
        val secondTip = getString(R.string.add_oblatix_ap_wifi_config_tips)
        val baseSsid = AddDeviceDataInstance.getInstance().baseSsid()
        val deviceType = AddDeviceDataInstance.getInstance().deviceType()

        // Picks the hotspot prefix and password suffix from the base SSID and device type;
        // checkWifiState recomputes the same pair when connecting.
        val (prefix, suffix) = WifiPrefixProvider.getWifiPrefixInfo(baseSsid, deviceType)
        // For example, a prefix of "X_" and a serial of "123" give the SSID "X_123" shown to the
        // user.
        val ssid = prefix + AddDeviceDataInstance.getInstance().deviceSN()

        // The tip format takes the SSID first and the password suffix second, so the user sees the
        // network name and how its password begins.
        step_second_tips_view.text = String.format(secondTip, ssid, suffix)

        // 提示文案2
        val thirdTipFormatter = getString(R.string.add_device_wifi_step_3_tips)
        val appName = getString(R.string.app_name)
        val finalCancelText = String.format(thirdTipFormatter, appName)
        step_third_tips_view.text = finalCancelText

        enter_setting_btn.setOnClickListener(this)
        add_cant_connect.setOnClickListener(this)

        // 输入验证码
        inputWifiWrapper = InputWifiWrapper(this, OblatixApInputVerifyCodeCallback(this))

        // onPostResume also calls checkWifiState, and the presenter state guard keeps these two
        // paths from starting two connections.
        requestLocation()
    }

    override fun onPostResume() {
        super.onPostResume()
        // 检查并连接设备热点
        checkWifiState()
    }

    /**
     * 检查验证码、定位权限与定位服务，然后连接设备AP热点
     */
    private fun checkWifiState() {
        // 正在连接时不重复处理
        if (presenter.state != 0) {
            return
        }
        val verifyCode = AddDeviceDataInstance.getInstance().verifyCode()
        // A null, empty or whitespace-only code opens the input prompt instead of connecting; its
        // confirm callback calls this method again.
        if (verifyCode.isNullOrBlank()) { // 验证码为空，输入
            inputWifiWrapper.show()
            return
        }
        // 验证码已输入，开始连接设备热点
        val deviceSN = AddDeviceDataInstance.getInstance().deviceSN()

        val context: Context = this
        // Without ACCESS_COARSE_LOCATION nothing happens here; onGranted in requestLocation calls
        // this method again once permission arrives.
        context.let {
            if (EasyPermissions.hasPermissions(
                    it,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            ) {
                // While location services are off, the dialog is shown again on each call, such as
                // every resume, until the user turns them on.
                if (!LocationUtils.isLocationEnabled(it)) {
                    // 提示打开定位服务
                    OpenLocationEnableDialog.show(supportFragmentManager, "location_provide_enable_dialog")
                } else {
                    // 关闭定位服务提示
                    supportFragmentManager.findFragmentByTag("location_provide_enable_dialog")?.let { fragment ->
                        if (fragment is DialogFragment) {
                            fragment.dismissAllowingStateLoss()
                        }
                    }

                    val presenter = presenter
                    // Set to 1 before connecting so later calls from resume or permission
                    // callbacks return early while this attempt runs.
                    presenter.state = 1
                    val baseSsid = AddDeviceDataInstance.getInstance().baseSsid()
                    val deviceType = AddDeviceDataInstance.getInstance().deviceType()

                    val (prefix, suffix) = WifiPrefixProvider.getWifiPrefixInfo(baseSsid, deviceType)
                    val ssid = prefix + deviceSN
                    // The password is the suffix followed by the code, for example suffix "P" and
                    // code "ABC" give "PABC".
                    val password = suffix + verifyCode
                    val wifiConnector = WifiSwitcher(this)
                    // The result goes to a presenter-owned listener that is given the serial and
                    // the verification code.
                    wifiConnector.connect(ssid, password, OblatixApConnectPresenter.WifiSwitchListener(presenter, context, deviceSN, verifyCode))

                }
            }
        }
    }

    /**
     * onDenied calls this method again on each denial; only a rejected rationale closes the
     * activity.
     */
    private fun requestLocation() {
        requestPermissionsWithCallback(object : PermissionCallback {
            override fun onGranted() {
                checkWifiState()
            }

            override fun onDenied() {
                requestLocation()
            }

            override fun onRationaleRejected() {
                finish()
            }

        }, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.enter_setting_btn -> {
                OblatixLogger.logEvent(170044)
                // Resets the guard so that, after the user joins the hotspot by hand, the next
                // resume runs checkWifiState again.
                presenter.state = 0
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                startActivity(intent)
            }
            R.id.add_cant_connect -> {
                // Confirming the reset dialog logs an event and opens the device reset guide
                // without finishing this screen.
                DialogFactory.showResetDeviceDialog(this, DialogInterface.OnClickListener { dialog, _ ->
                    OblatixLogger.logEvent(170046)
                    dialog.dismiss()
                    startActivity(Intent(this, HowToResetDeviceAcivity::class.java))
                })
            }
        }
    }

    /**
     * 处理添加流程
     */
    override fun navigateNext() {
        // 根据添加动作，导航到不同的下一步
        when (AddDeviceDataInstance.getInstance().purpose) {
            // For a new device, the user is either sent to switch it to station mode by hand or
            // taken straight to SmartAddCameraActivity.
            NetConfigPurpose.DEVICE_ADD -> {//设备添加
                val addDeviceType = AddDeviceDataInstance.getInstance().deviceType()
                if (addDeviceType.isManualSwitchAP) {// 需要手动切换wifi到STA模式
                    startActivity(Intent(this, SwitchStationActivity::class.java))
                } else {
                    // 使用缓存的配网信息，跳转到SmartAddCameraActivity
                    val wifiInfo = ApConfigDataCacheUtil.getWifiInfo(this)
                    // These are the cached Wi-Fi details from ApConfigDataCacheUtil, not the
                    // device hotspot credentials built in checkWifiState.
                    val ssid = wifiInfo.wifiSSId
                    val password = wifiInfo.password

                    val configIntent = Intent(this, SmartAddCameraActivity::class.java).apply {
                        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing SmartAddCameraActivity in the
                        // task and removes the activities above it.
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        putExtra("key_wifi_ssid", ssid)
                        putExtra("key_wifi_password", password)
                        putExtra("key_is_from_device_settting", false)
                    }
                    startActivity(configIntent)
                }
            }
            // Reconfiguring an existing device goes through the router path with only the serial
            // number; any other purpose does nothing.
            NetConfigPurpose.RECONFIG_NETWORK -> {//重新配网
                val addDeviceType = AddDeviceDataInstance.getInstance().deviceType()
                if (addDeviceType.isManualSwitchAP) {// 需要手动切换wifi到STA模式
                    startActivity(Intent(this, SwitchStationActivity::class.java))
                } else {
                    val sn = AddDeviceDataInstance.getInstance().deviceSN()
                    ARouter.getInstance().build("/addModule/device/reNetConfig")
                        .withString("key_device_serialNo", sn)
                        .navigation()
                }
            }
            else -> {}
        }

    }

    override fun showErrorCode(errorCode: Int) {
        // No dialog is shown while the activity is finishing.
        if (isFinishing) return

        when (errorCode) {
            // Clears the stored code, and the confirm button reopens the code input; a new code
            // then goes through onInputConfirm into checkWifiState.
            330001 -> {
                AddDeviceDataInstance.getInstance().setVerifyCode("")
                if (verifyCodeErrorDialog == null) {
                    verifyCodeErrorDialog = AlertDialog.Builder(this)
                        .setMessage(R.string.probe_verycode_error)
                        .setCancelable(false)
                        .setPositiveButton(
                            R.string.confirm
                        ) { dialog, _ ->
                            dialog.dismiss()
                            inputWifiWrapper.show()
                        }.create()
                }

                verifyCodeErrorDialog?.show()
            }
            // These two codes share one fixed message; retry calls presenter.startConnect
            // directly, without re-running the permission and location checks.
            330007, 330010 -> {
                AlertDialog.Builder(this)
                    .setMessage(getString(R.string.add_ap_trancelate_error))
                    .setPositiveButton(R.string.retry
                    ) { _, _ ->
                        val verifyCode = AddDeviceDataInstance.getInstance().verifyCode()
                        val deviceSN =
                            AddDeviceDataInstance.getInstance().deviceSN()
                        presenter.startConnect(this)
                    }
                    .setNegativeButton(R.string.cancel
                    ) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .create()
                    .show()
            }
            else -> AlertDialog.Builder(this)
                .setMessage(getString(R.string.add_ap_login_error, errorCode.toString()))
                .setPositiveButton(R.string.retry
                ) { _, _ ->
                    val verifyCode = AddDeviceDataInstance.getInstance().verifyCode()
                    val deviceSN =
                        AddDeviceDataInstance.getInstance().deviceSN()
                    // Any other code is inserted into the message text, and retry again goes
                    // straight to presenter.startConnect.
                    presenter.startConnect(this)
                }
                .setNegativeButton(R.string.cancel
                ) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .show()
        }
    }

    /**
     * Shown when code input is cancelled: confirming restarts the permission request, which leads
     * back to checkWifiState, and declining closes the screen.
     */
    private fun showStationDialog() {
        DialogFactory.showQuitAddDialog(
            this,
            PositiveListener(this),
            NegativeListener(this)
        ).show()
    }

    private class PositiveListener internal constructor(private val host: OblatixApConnectWifiActivity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            host.requestLocation()
        }

    }

    private class NegativeListener internal constructor(private val host: OblatixApConnectWifiActivity) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            host.finish()
        }

    }

    private class OblatixApInputVerifyCodeCallback(private val activity: OblatixApConnectWifiActivity) : InputWifiWrapper.Callback {

        override fun onInputConfirm(verifyCode: String?) {
            OblatixLogger.logEvent(170047)
            // An empty or null code reopens the input, so the prompt stays until a code is given
            // or the user cancels.
            if (!TextUtils.isEmpty(verifyCode) && verifyCode != null) {
                AddDeviceDataInstance.getInstance().setVerifyCode(verifyCode)
                activity.checkWifiState()
                return
            }
            activity.inputWifiWrapper.show()
        }

        override fun onInputCancel() {
            activity.showStationDialog()
        }
    }

    override fun showWifiSettingsDialog() {
        if (isFinishing) return

        // Built once with two listeners: the first only dismisses, and the second logs, resets the
        // presenter state to 0 and opens system Wi-Fi settings so the next resume retries.
        if (switchDialog == null) {

            val listeners = arrayOf(
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                },
                DialogInterface.OnClickListener { dialog, _ ->
                    OblatixLogger.logEvent(170045)
                    dialog.dismiss()
                    presenter.state = 0
                    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                }
            )
            switchDialog = DialogFactory.showOpenWifiDialog(this, listeners[0], listeners[1])
        }

        switchDialog?.show()
    }


    override fun onPause() {
        super.onPause()
        // The input helper follows the activity lifecycle: it is paused here and released in
        // onDestroy.
        inputWifiWrapper.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        inputWifiWrapper.release()
    }

    companion object

}
