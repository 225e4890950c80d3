/*
 * Collects the Wi-Fi network name and password that the device should join during AP-mode setup,
 * then hands off to the step that connects to the device's hotspot. onCreate registers a receiver
 * for Wi-Fi and connectivity broadcasts and asks for coarse location. checkWifiState then runs
 * when permission is granted, on every resume, and on broadcasts while resumed; it shows the
 * location-enable dialog or the open-Wi-Fi dialog, or fills in the current SSID and its stored
 * password. connectWifi refuses the device's own hotspot as the target, saves the credentials,
 * records the phone's Wi-Fi type in AddDeviceDataInstance, and picks the next screen from its net
 * config type.
 */
package com.hikvision.hikconnect.add.wificonfig.ap.activity

import android.Manifest
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.hikvision.hikconnect.add.commons.dialogs.OpenLocationEnableDialog
import com.hikvision.hikconnect.add.wificonfig.ap.utils.ApConfigDataCacheUtil
import com.videogo.app.BaseActivity
import com.videogo.devicemgt.NetConfigType
import com.videogo.util.ConnectionDetector
import com.videogo.util.WifiInfoUtils

import kotlinx.android.synthetic.main.activity_ap_config_wifi_info.*

import pub.devrel.easypermissions.EasyPermissions

import unnamed.AddDeviceDataInstance
import unnamed.DialogFactory
import unnamed.WifiPrefixProvider
import unnamed.OblatixLogger
import unnamed.LocationUtils
import unnamed.NetworkLocationUtil
import unnamed.PermissionCallback
import unnamed.R

class ApInputWifiInfoActivity : BaseActivity(),
    ApInputWifiInfoContract.View2<ApInputWifiInfoPresenter> {
    private var ssidDialog: AlertDialog? = null
    private var wifiSettingsDialog: AlertDialog? = null
    private lateinit var connectivityReceiver: BroadcastReceiver
    /**
     * Set true in onResume and false in onPause, so the receiver only reacts while this screen is
     * in the foreground.
     */
    private var resumed: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ap_config_wifi_info)

        connectivityReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The receiver stays registered from onCreate to onDestroy, so broadcasts also
                // arrive while paused or while the presenter is busy; those are ignored here, and
                // onResume rechecks anyway.
                if (!presenter.busy && resumed) {
                    checkWifiState()
                }
            }
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.net.wifi.STATE_CHANGE")
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        // Paired with unregisterReceiver in onDestroy, so registration covers the whole activity
        // lifetime rather than just resume to pause.
        registerReceiver(connectivityReceiver, intentFilter)

        title_bar.addBackButton()
        title_bar.setTitle(R.string.add_config_wifi_for_device)
        // After returning from system settings, onResume re-runs checkWifiState, so a newly joined
        // network fills the name field.
        change_wifi_btn.setOnClickListener { startActivity(Intent("android.settings.WIFI_SETTINGS")) }
        ensure_btn.setOnClickListener { connectWifi() }
        pwd_status_cb.setOnCheckedChangeListener { buttonView, isChecked ->
            updatePasswordVisibility()
        }
        // Checked means masked, so the password starts visible in plain text.
        pwd_status_cb.setChecked(false)
        // Called directly because setChecked(false) on a box that is already unchecked does not
        // fire the listener.
        updatePasswordVisibility()

        val addDeviceType = AddDeviceDataInstance.getInstance().addDeviceType
        val supportFiveGWifi = addDeviceType.isSupport5GWiFi()
        // The 5 GHz warning is shown only for device types that lack 5 GHz support.
        not_support_5G_tips.setVisibility(if (supportFiveGWifi) View.GONE else View.VISIBLE)
        requestLocationPermission()
    }

    /**
     * onDenied asks again, so the prompt repeats until the user grants it or rejects the
     * rationale, which closes the screen.
     */
    private fun requestLocationPermission() {
        requestPermissionsWithCallback(object : PermissionCallback {
            override fun onGranted() {
                checkWifiState()
            }

            override fun onDenied() {
                requestLocationPermission()
            }

            override fun onRationaleRejected() {
                finish()
            }

        }, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        checkWifiState()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(connectivityReceiver)
    }

    private fun checkWifiState() {
        if (!EasyPermissions.hasPermissions(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            // Without permission nothing is updated; onGranted calls this method again once access
            // is given.
            return
        }

        val dismiss: Boolean = LocationUtils.isLocationEnabled(this)
        if (dismiss) {
            // The same tag is used to show the dialog below, so turning location on removes any
            // leftover dialog; the state-loss variant avoids an exception if state was already
            // saved.
            supportFragmentManager.apply {
                (findFragmentByTag("location_provide_enable_dialog") as? DialogFragment)?.dismissAllowingStateLoss()

            }

            val state = ConnectionDetector.getConnectionType(this)
            // 3 means the phone is connected over Wi-Fi
            if (state != 3) {
                // While not on Wi-Fi the name shows a placeholder, and the dialog offers Wi-Fi
                // settings or, on cancel, finishes the activity.
                wifi_name.setText(R.string.unknow_ssid)
                getWifiSettingsDialog()?.show()
            } else {
                getWifiSettingsDialog()?.dismiss()
                updateWifiName()
            }

        } else {
            OpenLocationEnableDialog.show(supportFragmentManager, "location_provide_enable_dialog")
        }
    }

    private fun updatePasswordVisibility() {
        edit_wifi_password.transformationMethod = if (pwd_status_cb.isChecked)
            PasswordTransformationMethod.getInstance()
        else
            HideReturnsTransformationMethod.getInstance()
        // Moves the cursor back to the end of the text after the transformation method changes.
        edit_wifi_password.setSelection(edit_wifi_password.text.toString().length)
    }

    private fun updateWifiName() {
        if (!EasyPermissions.hasPermissions(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            return
        }

        // The SSID may be null; it is trimmed, so " Home " becomes "Home", and that trimmed name
        // is the key for the password saved earlier by connectWifi.
        var name = presenter.getWifiSsid(this)

        if (name != null) {
            name = name.trim()
        }
        wifi_name.text = name
        if (name == null || name.isBlank()) {
            return
        }

        val password = WifiInfoUtils.getPassword(this, name)
        edit_wifi_password.setText(password)
    }


    /**
     * Built once and reused; both buttons dismiss it first, then either open system Wi-Fi settings
     * or finish this activity.
     */
    private fun getWifiSettingsDialog(): AlertDialog? {
        if (wifiSettingsDialog == null) {
            val wifiSettingsClick = DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                startActivity(Intent("android.settings.WIFI_SETTINGS"))
            }
            val cancelClick = DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                finish()
            }
            wifiSettingsDialog = DialogFactory.showOpenWifiDialog(this, wifiSettingsClick, cancelClick)
        }
        return wifiSettingsDialog
    }


    private fun connectWifi() {
        OblatixLogger.logEvent(170043)
        //连接wifi 用的是用户编辑的信息
        val currentSSID = wifi_name.text.toString().trim()
        val deviceSSID = AddDeviceDataInstance.getInstance().deviceSerial
        val deviceSSIDPrefix = AddDeviceDataInstance.getInstance().deviceModel
        // The hotspot name is the prefix for this model and type followed by the serial, so prefix
        // "AP_" and serial "123" give "AP_123". If the phone is on that network, a tip dialog is
        // shown instead of proceeding.
        val serial = WifiPrefixProvider.getWifiPrefixInfo(deviceSSIDPrefix, AddDeviceDataInstance.getInstance().addDeviceType).wifiNamePre
        if (TextUtils.equals(currentSSID, serial + deviceSSID)) {
            if (null == ssidDialog) {
                ssidDialog = DialogFactory.showConnectWifiTipsDialog(this)
            }
            ssidDialog?.show()
        } else if (ConnectionDetector.getConnectionType(this) == 3) {
            if (!currentSSID.isBlank()) {
                val wifiName = wifi_name.text.toString().trim()
                val wifiPassword =
                    edit_wifi_password.text.toString().trim()
                // A per-SSID password is stored only when non-blank, so updateWifiName can refill
                // it later; the cache below takes the pair even with an empty password.
                if (!wifiName.isBlank() && !wifiPassword.isBlank()) {
                    WifiInfoUtils.savePassword(this, wifiName, wifiPassword)
                }
                if (!wifiName.isBlank()) {
                    ApConfigDataCacheUtil.saveWifiInfo(this, wifiName, wifiPassword)
                }
                val wifiType = NetworkLocationUtil.getWifiType(application)//判断手机wifi类型
                AddDeviceDataInstance.getInstance().setWifiType(wifiType)
                val d = AddDeviceDataInstance.getInstance()
                // Only AP_MODE and OBLATIX_AP_MODE open a next screen; any other type leaves the
                // user here.
                if (d.netConfigType == NetConfigType.AP_MODE) {
                    startActivity(Intent(this, ApConnectDeviceWifiActivity::class.java))
                    return
                }
                if (d.netConfigType == NetConfigType.OBLATIX_AP_MODE) {
                    startActivity(Intent(this, OblatixApConnectWifiActivity::class.java))
                    return
                }
            }
        } else {
            getWifiSettingsDialog()?.show()
        }
    }


    override fun addStoragePermissions(): Boolean {
        return false
    }

    private val presenter: ApInputWifiInfoPresenter by lazy { ApInputWifiInfoPresenter(this) }

    companion object
}
