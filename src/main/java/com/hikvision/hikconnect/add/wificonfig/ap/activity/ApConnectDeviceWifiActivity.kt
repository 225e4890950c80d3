/*
 * Guides the user through joining the device's own hotspot during AP-mode Wi-Fi setup, then moves
 * on to the next screen. Each resume calls checkWifiInfo, which calls the presenter's
 * switchToApWifi only when connectState is 0, a password is stored in AddDeviceDataInstance and
 * ACCESS_COARSE_LOCATION is granted. The presenter reports back through the View2 methods: a found
 * device, an error code, a failed search, the settings dialog or navigateByPurpose. Password entry
 * goes through InputWifiWrapper, whose callback stores the password and starts the switch. The
 * small nested listener classes hold the dialog button actions and reach into the activity's
 * private members.
 */
package com.hikvision.hikconnect.add.wificonfig.ap.activity

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.netconnect.SmartAddCameraActivity
import com.hikvision.hikconnect.add.reset.HowToResetDeviceAcivity
import com.hikvision.hikconnect.add.wificonfig.ap.utils.ApConfigDataCacheUtil
import com.videogo.app.BaseActivity
import com.videogo.devicemgt.NetConfigPurpose
import com.videogo.pre.model.device.SadpDeviceInfo
import com.videogo.util.JsonUtils
import kotlinx.android.synthetic.main.activity_ap_connect_device_wifi.*
import pub.devrel.easypermissions.EasyPermissions
import unnamed.AddDeviceDataInstance
import unnamed.AndroidpnLog
import unnamed.OblatixLogger
import unnamed.PermissionCallback
import unnamed.R
import unnamed.InputWifiWrapper
import unnamed.DialogFactory

class ApConnectDeviceWifiActivity : BaseActivity(), View.OnClickListener, ApConnectDeviceWifiContract.View2 {

    /**
     * Built on first use with this activity as its view. Its connectState gates checkWifiInfo and
     * is set back to 0 whenever the user is sent to the system Wi-Fi settings.
     */
    private val presenter: ApConnectDeviceWifiPresenter by lazy {
        ApConnectDeviceWifiPresenter(this@ApConnectDeviceWifiActivity)
    }

    /**
     * Assigned in onCreate before the permission request, so every later path that calls show(),
     * pause() or release() finds it initialised.
     */
    private lateinit var inputWifiWrapper: InputWifiWrapper

    /**
     * The getter creates the dialog on first read, with DismissListener and Companion2 as its two
     * listeners, and reuses it afterwards. onResume reads it, so the first resume already builds
     * it.
     */
    private var settingsDialog: AlertDialog? = null
        get() {
            if (field == null) {
                val (ok, cancel) = arrayOf<DialogInterface.OnClickListener>(DismissListener, Companion2(this))
                field = DialogFactory.showApSwitchWifiErrorDialog(this, ok, cancel)
            }
            return field
        }

    /**
     * Built on the first verification-code error and shown again for each later one.
     */
    private var verifyCodeErrorDialog: AlertDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ap_connect_device_wifi)
        title_bar.addBackButton()
        title_bar.setTitle(R.string.add_device_wifi)

        val tips = getString(R.string.add_device_wifi_step_2_tips)
        // Fills the step-two tip with "HAP_" followed by the serial held in AddDeviceDataInstance.
        val format = String.format(tips,
                "HAP_" + AddDeviceDataInstance.getInstance().deviceSerial)
        step_second_tips_view.text = format

        val tips3 = getString(R.string.add_device_wifi_step_3_tips)
        val format3 = String.format(tips3, getString(R.string.app_name))
        step_third_tips_view.text = format3

        enter_setting_btn.setOnClickListener(this)
        add_cant_connect.setOnClickListener(this)

        inputWifiWrapper = InputWifiWrapper(this, WifiInputCallback(this))

        // checkWifiInfo never asks for the permission itself; it only skips the switch when the
        // permission is missing, so this request is what first unlocks it.
        requestLocationPermission()
    }

    /**
     * 检查Wifi信息, 进行AP模式连接
     */
    private fun checkWifiInfo() {
        // Any nonzero connectState skips the check, so repeated resumes do not call switchToApWifi
        // again until enter_setting_btn or Companion2 sets it back to 0.
        if (presenter.connectState != 0) {
            return
        }

        val password = AddDeviceDataInstance.getInstance().password

        // A null, empty or whitespace password opens the input dialog instead; WifiInputCallback
        // then calls switchToApWifi itself.
        if (password.isNullOrBlank()) {
            inputWifiWrapper.show()
            return
        }

        val serial = AddDeviceDataInstance.getInstance().deviceSerial

        // Without the permission nothing happens here; the grant callback calls this method again.
        if (EasyPermissions.hasPermissions(this, ACCESS_COARSE_LOCATION)) {
            presenter.switchToApWifi(serial, password, this)
        }
    }

    /**
     * 请求定位权限
     */

    private fun requestLocationPermission() {
        requestPermissionsWithCallback(object : PermissionCallback {
            override fun onGranted() {
                checkWifiInfo()
            }

            override fun onDenied() {
                // A denial runs the request again, so the user keeps being asked until they grant
                // it or reject the rationale, which closes the screen.
                requestLocationPermission()
            }

            override fun onRationaleRejected() {
                finish()
            }
        }, ACCESS_COARSE_LOCATION)
    }

    override fun onResume() {
        super.onResume()
        // Skipped while the settings dialog is showing. Reading settingsDialog goes through its
        // getter, which creates the dialog on the first resume.
        if (settingsDialog?.isShowing != true) {
            checkWifiInfo()
        }
    }

    override fun onStop() {
        super.onStop()
        ApConnectDeviceWifiPresenter.initSdk()
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            // connectState is reset before the system Wi-Fi settings open, so checkWifiInfo runs
            // the switch again in onResume once the user returns.
            R.id.enter_setting_btn -> {
                // 记录监控点
                OblatixLogger.logEvent(170044)

                //进入设置界面
                presenter.connectState = 0
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                startActivity(intent)

            }
            R.id.add_cant_connect -> {
                DialogFactory.showResetDeviceDialog(this,
                        { dialog, _: Int ->
                            // 记录监控点
                            OblatixLogger.logEvent(170046)
                            dialog.dismiss()
                            startActivity(Intent(this@ApConnectDeviceWifiActivity, HowToResetDeviceAcivity::class.java))
                        })
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 2 is the one onSadpDeviceFound passes to navigation, so these results come
        // from the activation route. Result 2 reconnects through the presenter, 1 or 3 closes this
        // screen, and any other result leaves it open.
        when (requestCode) {
            2 -> when (resultCode) {
                2 -> {
                    presenter.reconnect(this)
                }
                3, 1 -> finish()
                else -> {
                    // nothing to do
                }
            }
        }
    }

    override fun navigateByPurpose() {
        // A null purpose returns without navigating.
        val purpose = AddDeviceDataInstance.getInstance().netConfigPurpose ?: return
        when (purpose) {
            NetConfigPurpose.DEVICE_ADD -> {
                val addDeviceType = AddDeviceDataInstance.getInstance().addDeviceType
                // Types whose isManualSwitchAP() is true go to SwitchStationActivity and skip the
                // rest; the RECONFIG_NETWORK branch does the same.
                if (addDeviceType.isManualSwitchAP()) {
                    val intent = Intent(this@ApConnectDeviceWifiActivity, SwitchStationActivity::class.java)
                    startActivity(intent)
                    return
                }

                // SSID and password come from ApConfigDataCacheUtil, not from the password this
                // screen stores in AddDeviceDataInstance.
                val apDeviceWifiInfo = ApConfigDataCacheUtil.getWifiInfo(this)
                val ssid = apDeviceWifiInfo.wifiSSId
                val password = apDeviceWifiInfo.password

                // CLEAR_TOP brings back an existing SmartAddCameraActivity in the task if one is
                // there and clears the activities above it, this one included.
                val intent2 = Intent(this, SmartAddCameraActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("key_wifi_ssid", ssid)
                        .putExtra("key_wifi_password", password)
                        .putExtra("key_is_from_device_settting", false)

                startActivity(intent2)
            }
            NetConfigPurpose.RECONFIG_NETWORK -> {
                val addDeviceType2 = AddDeviceDataInstance.getInstance().addDeviceType
                if (addDeviceType2.isManualSwitchAP()) {
                    val intent = Intent(this@ApConnectDeviceWifiActivity, SwitchStationActivity::class.java)
                    startActivity(intent)
                    return
                }

                // Reconfiguration is routed by path with only the serial; no Wi-Fi credentials are
                // passed.
                val deviceSerial = AddDeviceDataInstance.getInstance().deviceSerial

                // reconfigure device network
                ARouter.getInstance().build("/addModule/device/reNetConfig")
                        .withString("key_device_serialNo", deviceSerial)
                        .navigation()
            }
            // do nothing
            else -> Unit
        }
    }

    override fun showErrorCode(code: Int?) {
        // Only code 1073774603 shows the toast. Every other code, null included, opens the
        // verification-code error dialog.
        if (code == 1073774603) {
            showToastResource(R.string.arm_status)
        } else {
            if (verifyCodeErrorDialog == null) {
                val builder = AlertDialog.Builder(this@ApConnectDeviceWifiActivity)
                verifyCodeErrorDialog = builder.setMessage(R.string.probe_verycode_error)
                        .setCancelable(false)
                        .setPositiveButton(R.string.confirm) { dialog, _: Int ->
                            dialog.dismiss()
                            // Clearing the stored password makes the next checkWifiInfo open the
                            // input dialog instead of switching again with the same password.
                            AddDeviceDataInstance.getInstance().password = null
                            inputWifiWrapper.show()
                        }
                        .create()
            }
            verifyCodeErrorDialog?.show()
        }
    }

    override fun onSadpDeviceFound(info: SadpDeviceInfo) {
        AndroidpnLog.debug("ApConnectDeviceWifiActivity", JsonUtils.toJson(info))
        // Results that arrive while the activity is finishing are dropped, so no route is opened
        // from a closing screen.
        if (isFinishing) {
            return
        }

        when (info.status) {
            // Statuses 1 and 2 both open the activation route with request code 2, whose result
            // onActivityResult handles. Status 3 reconnects, and any other status is ignored.
            1 -> {
                ARouter.getInstance().build("/device/active", "hcDeviceAdd")
                        .withSerializable("key_sadp_device_info", info)
                        .navigation(this, 2)
            }
            2 -> {
                // 跳转到激活页面
                ARouter.getInstance().build("/device/active", "hcDeviceAdd")
                        .withSerializable("key_sadp_device_info", info)
                        .navigation(this, 2)
            }
            3 -> {
                presenter.reconnect(this)
            }
        }
    }

    override fun showSearchFailed() {
        showToastResource(R.string.add_device_sadp_search_failed)
    }


    override fun showSettingsDialog() {
        // The same finishing guard applies here. The getter builds the dialog if onResume has not
        // already done so.
        if (isFinishing) {
            return
        }
        settingsDialog?.show()
    }

    override fun onPause() {
        super.onPause()
        inputWifiWrapper.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        inputWifiWrapper.release()
    }

    /**
     * Holds the activity explicitly and uses its private presenter and inputWifiWrapper, which a
     * nested class may access.
     */
    private class WifiInputCallback(private val activity: ApConnectDeviceWifiActivity) : InputWifiWrapper.Callback {
        override fun onInputCancel() {
            // Cancelling offers two ways on: RetryListener reopens the input, and
            // OpenApWifiListener opens ApOpenDeviceWiFiActivity.
            DialogFactory.showQuitAddDialog(activity, RetryListener(activity), OpenApWifiListener(activity)).show()
        }

        override fun onInputConfirm(wifiPassword: String?) {
            // 记录监控点
            OblatixLogger.logEvent(170047)

            // Empty or null input reopens the dialog. The null test also lets the value be passed
            // below as a non-null String.
            if (TextUtils.isEmpty(wifiPassword) || wifiPassword == null) {
                activity.inputWifiWrapper.show()
                return
            }
            // Stored so that later checkWifiInfo calls on resume reuse it instead of asking again.
            AddDeviceDataInstance.getInstance().password = wifiPassword
            val serial = AddDeviceDataInstance.getInstance().deviceSerial
            activity.presenter.switchToApWifi(serial, wifiPassword, activity)
        }
    }

    private class OpenApWifiListener(private val activity: ApConnectDeviceWifiActivity) :
            DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            activity.startActivity(Intent(activity, ApOpenDeviceWiFiActivity::class.java))
        }
    }

    private class RetryListener(private val activity: ApConnectDeviceWifiActivity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            activity.inputWifiWrapper.show()
        }
    }

    /**
     * It holds no state, so one object serves as the settings dialog's first listener.
     */
    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Second listener of the settings dialog. It takes the same steps as enter_setting_btn, so
     * returning from Wi-Fi settings lets onResume retry the switch.
     */
    private class Companion2(private val activity: ApConnectDeviceWifiActivity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // 记录监控点
            OblatixLogger.logEvent(170045)

            dialog.dismiss()
            activity.presenter.connectState = 0
            val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
            activity.startActivity(intent)
        }
    }

    companion object
}
