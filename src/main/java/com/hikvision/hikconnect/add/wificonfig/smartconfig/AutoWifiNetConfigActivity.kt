/*
 * Smart-config screen that shows the current Wi-Fi SSID, pre-fills the password saved for it, and
 * offers three ways on: continue with smart config, switch to a wired connection, or generate a QR
 * code. The title and the visible options depend on the "key_is_from_device_setting" extra and on
 * the shared AddDeviceDataInstance (device type and QR-hidden flag). The location permission is
 * requested on creation. The SSID label is refreshed once that permission is granted and location
 * is enabled. Each resume checks for a Wi-Fi connection and shows a dialog that cannot be
 * cancelled when there is none.
 */
package com.hikvision.hikconnect.add.wificonfig.smartconfig

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.commons.dialogs.OpenLocationEnableDialog
import com.hikvision.hikconnect.add.commons.widget.HikClearEditText
import com.hikvision.hikconnect.add.netconnect.SmartAddCameraActivity
import com.hikvision.hikconnect.add.netconnect.WiredConnectConfirmActivity
import com.hikvision.hikconnect.add.wificonfig.qrcode.WiFiQRGenerateActivity
import com.hikvision.wifi.configuration.BaseUtil
import com.videogo.app.BaseActivity
import com.videogo.devicemgt.AddDeviceType
import com.videogo.devicemgt.NetConfigType
import com.videogo.util.ConnectionDetector
import com.videogo.util.WifiInfoUtils
import com.videogo.widget.BottomLineTextView
import pub.devrel.easypermissions.EasyPermissions
import unnamed.AddDeviceDataInstance
import unnamed.AndroidpnLog
import unnamed.R
import unnamed.LocationUtils
import unnamed.PermissionCallback

class AutoWifiNetConfigActivity : BaseActivity(), View.OnClickListener {
    /**
     * Read from the intent in onCreate and read again in onClick to choose the navigation route
     * for Next.
     */
    private var fromDeviceSetting: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auto_wifi_net_config)

        fromDeviceSetting = intent.getBooleanExtra("key_is_from_device_setting", false)
        if (fromDeviceSetting) {
            val tvTitle = findViewById(R.id.tvTitle) as TextView
            tvTitle.text = resources.getString(R.string.auto_wifi_cer_config_title1)
        } else {
            val tvTitle = findViewById(R.id.tvTitle) as TextView
            tvTitle.setText(R.string.auto_wifi_cer_config_title2)
        }

        // Only an initial value; updateLocationState or onResume's non-Wi-Fi branch replaces it
        // later.
        val ssidStr = BaseUtil.getWifiSSID(this@AutoWifiNetConfigActivity)
        (findViewById(R.id.tvSSID) as TextView).text = ssidStr

        val edtPassword = findViewById(R.id.edtPassword) as HikClearEditText
        val pwdStatusCheck = findViewById(R.id.pwd_status_cb) as CheckBox
        // Checked means masked, the same mapping PasswordVisibilityListener applies when the box
        // is toggled.
        edtPassword.transformationMethod = if (pwdStatusCheck.isChecked)
            PasswordTransformationMethod.getInstance()
        else
            HideReturnsTransformationMethod.getInstance()
        // The Next button writes this store, so a later visit for the same SSID pre-fills the last
        // password entered.
        val pwd = WifiInfoUtils.getWifiPassword(this, BaseUtil.getWifiSSID(this))
        (findViewById(R.id.edtPassword) as HikClearEditText).setText(pwd)


        val deviceType = AddDeviceDataInstance.getInstance().deviceType
        // The wired option is hidden only for DOORBELL_FIRST_GENERAL_WIRELESS.
        if (deviceType === AddDeviceType.DOORBELL_FIRST_GENERAL_WIRELESS) {
            (findViewById(R.id.wired_btn) as BottomLineTextView).visibility = View.GONE
        } else {
            (findViewById(R.id.wired_btn) as BottomLineTextView).visibility = View.VISIBLE
        }

        // This runs after the device-type check, so coming from device settings hides the wired
        // option even when that check made it visible.
        if (fromDeviceSetting) {
            val tipTop = findViewById(R.id.tipTop) as TextView
            tipTop.visibility = View.GONE
            val wiredBtn = findViewById(R.id.wired_btn) as BottomLineTextView
            wiredBtn.visibility = View.GONE
            val qrCodeWiFiTv = findViewById(R.id.qrcode_configwifi_tv) as BottomLineTextView
            qrCodeWiFiTv.visibility = View.GONE
        }

        if (AddDeviceDataInstance.getInstance().isQrCodeHidden) {
            (findViewById(R.id.qrcode_configwifi_tv) as BottomLineTextView).visibility = View.GONE
        }

        findViewById<View>(R.id.btnNext).setOnClickListener(this)
        findViewById<View>(R.id.btnBack).setOnClickListener(this)
        findViewById<View>(R.id.wired_btn).setOnClickListener(this)
        findViewById<View>(R.id.qrcode_configwifi_tv).setOnClickListener(this)
        (findViewById(R.id.pwd_status_cb) as CheckBox).setOnCheckedChangeListener(PasswordVisibilityListener(this))

        requestLocationPermission()
    }

    /**
     * A denial asks again straight away, so the request repeats until it is granted or the
     * rationale is rejected, which closes the screen.
     */
    fun requestLocationPermission() {
        requestPermissionsWithCallback(
                object : PermissionCallback {
                    override fun onGranted() {
                        updateLocationState()
                    }

                    override fun onDenied() {
                        requestLocationPermission()
                        AndroidpnLog.error("WifiGenerate", "onPermissionsDenied()")
                    }

                    override fun onRationaleRejected() {
                        finish()
                    }
                },
                Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    override fun onResume() {
        super.onResume()
        val netWorkState = ConnectionDetector.getConnectionType(this)
        // 3: connected over Wi-Fi
        if (3 != netWorkState) {
            (findViewById(R.id.tvSSID) as TextView).setText(R.string.unknow_ssid)
            // With setCancelable(false) the user must pick a button: one goes to Wi-Fi settings,
            // and the other goes back through DialogBackClickListener.
            AlertDialog.Builder(this)
                    .setTitle(R.string.auto_wifi_dialog_title_wifi_required)
                    .setMessage(R.string.please_open_wifi_network)
                    .setNegativeButton(R.string.auto_wifi_dialog_btn_wifi, WifiSettingsClickListener(this))
                    .setPositiveButton(R.string.cancel, DialogBackClickListener(this))
                    .setCancelable(false)
                    .create().show()
        } else {
            // Without the permission nothing is refreshed here; the pending request's onGranted
            // callback does it instead.
            if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                updateLocationState()
            }
        }
    }

    /**
     * When location is on, it dismisses the enable dialog, if an earlier call showed one under the
     * shared tag, and reloads the SSID. Otherwise it shows that dialog under the same tag so a
     * later call can find it.
     */
    private fun updateLocationState() {
        if (LocationUtils.isLocationEnabled(this)) {
            val dialogFragment = supportFragmentManager.findFragmentByTag("location_provide_enable_dialog") as? DialogFragment
            dialogFragment?.dismissAllowingStateLoss()
            (findViewById(R.id.tvSSID) as TextView).text = BaseUtil.getWifiSSID(this)
        } else {
            OpenLocationEnableDialog.show(supportFragmentManager, "location_provide_enable_dialog")
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnNext -> {
                // The SSID is taken from the label, which may hold the unknown-SSID text when the
                // device is not on Wi-Fi.
                val ssid = (findViewById(R.id.tvSSID) as TextView).text.toString()
                val pw = (findViewById(R.id.edtPassword) as HikClearEditText).text.toString()
                // The password is saved before navigating so this screen can pre-fill it next
                // time.
                WifiInfoUtils.saveWifiPassword(this, ssid, pw)
                // The chosen method is recorded in the shared AddDeviceDataInstance for later
                // steps of the add flow.
                AddDeviceDataInstance.getInstance().netConfigType = NetConfigType.SMART_CONFIG
                if (fromDeviceSetting) {
                    // The device-setting route passes the device's serial number, verify code and
                    // type name from AddDeviceDataInstance along with the Wi-Fi credentials.
                    ARouter.getInstance().build("/autowifi/offline", "hcDeviceAdd")
                            .withString("com.videogoEXTRA_SERIAL_NO", AddDeviceDataInstance.getInstance().serialNo)
                            .withString("com.videogoEXTRA_VERIFY_CODE", AddDeviceDataInstance.getInstance().verifyCode)
                            .withString("com.videogo.EXTRA_DEVICE_TYPE", AddDeviceDataInstance.getInstance().deviceTypeName)
                            .withString("com.videogoEXTRA_WIFI_SSID", ssid)
                            .withString("com.videogoEXTRA_WIFI_PWD", pw)
                            .withBoolean("com.videogoEXTRA_DEVICE_IS_FROM_DEVICE_SETTING", true)
                            .navigation()
                } else {
                    val intent = Intent(this@AutoWifiNetConfigActivity, SmartAddCameraActivity::class.java)
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing SmartAddCameraActivity in the
                    // task and drops the activities above it.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.putExtra("key_wifi_ssid", ssid)
                    intent.putExtra("key_wifi_password", pw)
                    intent.putExtra("key_is_from_device_settting", false)
                    startActivity(intent)
                }
            }
            R.id.btnBack -> onBackPressed()
            R.id.qrcode_configwifi_tv -> {
                val qrIntent = Intent(this@AutoWifiNetConfigActivity, WiFiQRGenerateActivity::class.java)
                qrIntent.putExtra("key_mode", 0)
                startActivity(qrIntent)
            }
            R.id.wired_btn -> {
                // The wired path overwrites the recorded configuration type before leaving the
                // screen.
                AddDeviceDataInstance.getInstance().netConfigType = NetConfigType.LINE_CONNECT
                val wired = Intent(this@AutoWifiNetConfigActivity, WiredConnectConfirmActivity::class.java)
                wired.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(wired)
            }
        }
    }


    override fun onBackPressed() {
        // The keyboard is hidden before super finishes the activity.
        hideKeyboard()
        super.onBackPressed()
    }

    companion object
}
