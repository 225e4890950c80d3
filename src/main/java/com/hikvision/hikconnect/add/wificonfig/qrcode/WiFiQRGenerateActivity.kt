/*
 * Lets the user enter or auto-fill a Wi-Fi name, password and encryption type and turn them into a
 * QR code image. On create and resume it checks the Wi-Fi connection, the location permission and
 * the location service before asking the lazily built presenter to load the current network. The
 * View2 callbacks and the text watchers keep wifiName, wifiPassword and encryptionType in step
 * with the form, and the generate button is enabled only while the needed values are non-empty.
 * Showing a code swaps the input layout for the image layout, which the scan button, back key and
 * image tap then act on.
 */
package com.hikvision.hikconnect.add.wificonfig.qrcode

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.support.v4.app.DialogFragment
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.commons.dialogs.OpenLocationEnableDialog
import com.hikvision.hikconnect.add.commons.widget.HikClearEditText
import com.hikvision.hikconnect.add.netconnect.SmartAddCameraActivity
import com.hikvision.hikconnect.add.wificonfig.constants.WiFiEncyptType
import com.hikvision.hikconnect.add.wificonfig.constants.WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX
import com.videogo.app.BaseActivity
import com.videogo.devicemgt.AddDeviceType
import com.videogo.devicemgt.NetConfigType
import com.videogo.util.ConnectionDetector
import com.videogo.util.Utils
import com.videogo.util.WifiInfoUtils

import kotlinx.android.synthetic.main.wifi_qr_config_layout.*

import pub.devrel.easypermissions.EasyPermissions

import unnamed.AddDeviceDataInstance
import unnamed.AndroidpnLog
import unnamed.LocationUtils
import unnamed.PermissionCallback
import unnamed.R

class WiFiQRGenerateActivity : BaseActivity(), View.OnClickListener, WiFiQRGenerateContract.View2 {

    companion object {
        private const val MODE_SCAN_TO_LINK = 0
        private const val MODE_AUTO_GEN_QRCODE = 1
    }

    /**
     * Picked from the "key_mode" extra in onCreate; an intent without it falls back to the
     * auto-fill mode.
     */
    private var mode = MODE_AUTO_GEN_QRCODE

    /**
     * Mirrors the form's current values. Watchers, presenter callbacks and the type dialog write
     * them; updateGenerateButton and the generate click read them.
     */
    internal var wifiName: String? = ""
    internal var wifiPassword: String? = ""
    internal var encryptionType: PASSWORD_ENCRYPTION_TYPE_INDEX? = PASSWORD_ENCRYPTION_TYPE_INDEX.NONE

    /**
     * Runs the delayed switch back to the input layout after the scan button starts the add-device
     * screen.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wifi_qr_config_layout)
        // The size is set before anything touches presenterLazy, so the presenter sees 240 dp
        // already converted to pixels for this screen's density.
        WiFiQRGeneratePresenter.qrSize = Utils.dp2px(this, 240f)
        // Any value other than the two known modes skips both branches below, so the tips keep
        // their layout defaults and link_wifi_tips is hidden.
        mode = intent.getIntExtra("key_mode", MODE_AUTO_GEN_QRCODE)

        title_bar.addBackButton(View.OnClickListener { onBackPressed() })

        title_bar.setTitle(R.string.kWiFiConfigTool)

        wifi_password_edittext.setTransformationMethod(if (password_status_iv.isChecked) {
            PasswordTransformationMethod.getInstance()
        } else {
            HideReturnsTransformationMethod.getInstance()
        })
        when (mode) {
            MODE_SCAN_TO_LINK -> {
                // 扫一扫联接
                val type = AddDeviceDataInstance.getInstance().getAddDeviceType()
                // The doorbell hint and both Wi-Fi tips appear only in scan mode and only for this
                // one add-device type.
                if (type != null && type == AddDeviceType.DOORBELL_FIRST_GENERAL_WIRELESS) {
                    doorbell_hint.visibility = View.VISIBLE
                    wifi_tip_1.visibility = View.VISIBLE
                    wifi_tip_2.visibility = View.VISIBLE
                }
            }

            MODE_AUTO_GEN_QRCODE -> {
                // 自动填写并生成二维码
                doorbell_hint.visibility = View.GONE
                wifi_tip_1.visibility = View.GONE
                wifi_tip_2.visibility = View.GONE
            }
        }
        link_wifi_tips.visibility = if (mode == MODE_SCAN_TO_LINK) {
            View.VISIBLE
        } else {
            View.GONE
        }
        wifi_name_edittext.addTextChangedListener(WifiNameWatcher(this))
        wifi_password_edittext.addTextChangedListener(WifiPasswordWatcher(this))
        password_status_iv.setOnCheckedChangeListener(PasswordVisibilityListener(this))
        encryption_type_tablerow.setOnClickListener(this)
        wifi_generate_textview.setOnClickListener(this)
        scaned_btn.setOnClickListener(this)
        change_wifi_btn.setOnClickListener(this)

        qr_image.setOnClickListener(this)

        // Asking here covers the first launch; onResume checks the service again on later returns,
        // once the permission is held.
        requestLocationPermission()
    }

    /**
     * 申请坐标位置权限
     */
    fun requestLocationPermission() {
        // A denial calls this method again, so the prompt repeats until the user grants it.
        // Rejecting the rationale closes the screen instead.
        requestPermissionsWithCallback(
                object : PermissionCallback {
                    override fun onGranted() {
                        checkLocationService()
                    }

                    override fun onDenied() {
                        requestLocationPermission()
                        AndroidpnLog.error("WifiGenerate", "onPermissionsDenied()")
                    }

                    override fun onRationaleRejected() {
                        finish()
                    }
                }, android.Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * Runs on every return to the screen, including coming back from the system Wi-Fi settings.
     * Without Wi-Fi, a dialog that cannot be cancelled offers either those settings or leaving the
     * screen. With Wi-Fi, the location service is checked only if the coarse location permission
     * is already held.
     */
    override fun onResume() {
        super.onResume()
        // Connection type 3 is Wi-Fi
        if (ConnectionDetector.getConnectionType(this) != 3) {
            val wifiDialog = AlertDialog.Builder(this)
                    .setTitle(R.string.auto_wifi_dialog_title_wifi_required)
                    .setMessage(R.string.please_open_wifi_network)
                    .setNegativeButton(R.string.auto_wifi_dialog_btn_wifi,
                            WifiSettingsListener(this))
                    .setPositiveButton(R.string.cancel, CancelDialogListener(this))
                    .setCancelable(false).create()
            wifiDialog.show()
        } else if (EasyPermissions.hasPermissions(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            checkLocationService()
        }
    }

    /**
     * 检查位置服务是否开启。
     */
    private fun checkLocationService() {
        // The same tag is used to show and to find the enable-location dialog. When the service
        // has since been turned on, a dialog left from an earlier check is dismissed before the
        // current Wi-Fi is loaded.
        if (LocationUtils.isLocationEnabled(this)) {
            (supportFragmentManager.findFragmentByTag("location_provide_enable_dialog") as? DialogFragment)
                    ?.dismissAllowingStateLoss()
            providePresenter().loadCurrentWifi()
        } else {
            OpenLocationEnableDialog.show(
                    supportFragmentManager, "location_provide_enable_dialog")
        }
    }

    /**
     * For any type other than NONE, a null type included, both name and password must be
     * non-empty. For example, name "Home" with an empty password under WPA leaves the button
     * disabled. Under NONE only the name is needed.
     */
    private fun updateGenerateButton() {
        if (encryptionType != PASSWORD_ENCRYPTION_TYPE_INDEX.NONE) {
            wifi_generate_textview?.isEnabled = wifiName != null && wifiPassword != null &&
                    wifiName?.isEmpty() == false && wifiPassword?.isEmpty() == false
        } else {
            wifi_generate_textview?.isEnabled = wifiName != null && wifiName?.isEmpty() == false
        }
    }

    /**
     * The label is looked up by the enum's ordinal, so ENCRYPTION_TYPE_NAMES must list names in
     * enum order; a null type leaves the label unchanged. Choosing NONE clears the password box,
     * which fires the password watcher, so wifiPassword becomes "" and the button state is
     * recomputed.
     */
    private fun updateEncryptionViews() {
        if (encryptionType != null) {
            encryption_type_textview?.text = WiFiEncyptType.ENCRYPTION_TYPE_NAMES[encryptionType?.ordinal as Int]
        }
        if (encryptionType == PASSWORD_ENCRYPTION_TYPE_INDEX.NONE) {
            wifi_password_edittext?.setText("")
            wifi_password_edittext?.isEnabled = false
        } else {
            wifi_password_edittext?.isEnabled = true
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.encryption_type_tablerow -> {
                // The chooser opens on the current type. Only updateEncryptionViews runs on a
                // pick, so the button is refreshed through the watcher only when the box is
                // cleared for NONE.
                EncyptionTypeChooseFragmentDialog.newInstance(encryptionType, object : EncyptionTypeChooseFragmentDialog.EncryptionTypeListener {
                    override fun onTypeSelected(type: PASSWORD_ENCRYPTION_TYPE_INDEX) {
                        encryptionType = type
                        updateEncryptionViews()
                    }
                }).show(supportFragmentManager, "select encryption type")
            }

            R.id.wifi_generate_textview -> {
                // The values are saved before the code is made. The keyboard is closed with the
                // window token of any view in this window, and encryption_type_textview serves for
                // that.
                WifiInfoUtils.saveWifiInfo(this, wifiName, wifiPassword)
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (imm.isActive) {
                    imm.hideSoftInputFromWindow(encryption_type_textview.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
                // 手动生成二维码
                providePresenter().showUserWifi(this, wifiName, wifiPassword, encryptionType)
            }

            R.id.scaned_btn -> {
                when (mode) {
                    MODE_SCAN_TO_LINK -> {
                        // After 400 ms the input form is restored, so the screen shows the form
                        // again if the user comes back from adding the device.
                        handler.postDelayed({
                            input_layout.visibility = View.VISIBLE
                            qr_image_layout.visibility = View.GONE
                        }, 400)
                        val addDeviceDataInstance = AddDeviceDataInstance.getInstance()
                        // The shared add-device data records that the network is configured by QR
                        // bitmap before the next screen reads it.
                        addDeviceDataInstance.netConfigType = NetConfigType.QRCODE_BITMAP
                        val addDeviceIntent = Intent(this, SmartAddCameraActivity::class.java)
                        addDeviceIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(addDeviceIntent)
                    }
                    // In auto-fill mode the scan button just closes this screen.
                    MODE_AUTO_GEN_QRCODE -> finish()
                }
            }

            R.id.change_wifi_btn -> startActivity(Intent(android.provider.Settings.ACTION_WIFI_SETTINGS))

            // Unlike the generate path, this reads the trimmed text straight from the edit boxes
            // rather than the mirrored fields. The type is sent as its ordinal, and a null type
            // throws. The WiFi object travels as a Serializable under "wifi_generate_instance" to
            // the zoom screen reached by its route path.
            R.id.qr_image -> {
                val bundle = Bundle()
                val wiFi = com.elvoro.iVMS.entity.WiFi()
                wiFi.setName(findViewById<HikClearEditText>(R.id.wifi_name_edittext).text.toString().trim())
                wiFi.setPassword(findViewById<HikClearEditText>(R.id.wifi_password_edittext).text.toString().trim())
                wiFi.setType(encryptionType?.ordinal ?: throw NullPointerException())
                bundle.putSerializable("wifi_generate_instance", wiFi)
                ARouter.getInstance().build("/device/add/qrGenerateZoomActivity").with(bundle).navigation(this@WiFiQRGenerateActivity)
            }
            else -> {
            }
        }
    }

    override fun addStoragePermissions(): Boolean {
        return false
    }

    /**
     * While the QR code is shown, back returns to the input form; only a second press closes the
     * screen.
     */
    override fun onBackPressed() {
        if (qr_image_layout.visibility == View.VISIBLE) {
            qr_image_layout.visibility = View.GONE
            input_layout.visibility = View.VISIBLE
        } else {
            finish()
        }
    }


    /**
     * Built on first use, which in this class always comes after onCreate has set qrSize.
     */
    private val presenterLazy = lazy { WiFiQRGeneratePresenter(this) }

    private fun providePresenter(): WiFiQRGeneratePresenter {
        return presenterLazy.value
    }

    /**
     * A null bitmap is ignored and the input form stays. Otherwise the scan hint dialog is shown
     * for the current mode and the image layout replaces the form.
     */
    override fun showQrCode(bitmap: Bitmap?) {
        bitmap ?: return
        ScanQRCodeHintDialogFragment.newInstance(mode).show(supportFragmentManager, "scan hint")
        input_layout.visibility = View.GONE
        qr_image_layout.visibility = View.VISIBLE
        qr_image.setImageBitmap(bitmap)
    }

    /**
     * setText also fires WifiNameWatcher, which writes the same name back and refreshes the
     * generate button.
     */
    override fun showWifiName(name: String?) {
        wifiName = name
        wifi_name_edittext?.setText(wifiName)
    }

    /**
     * The fields are set before the text boxes so the watchers find them already in step. If the
     * type is NONE, updateEncryptionViews then clears the password just set.
     */
    override fun showWifiInfo(ssid: String?, password: String?, type: PASSWORD_ENCRYPTION_TYPE_INDEX?) {
        wifiName = ssid
        wifiPassword = password
        encryptionType = type
        wifi_name_edittext?.setText(wifiName)
        wifi_password_edittext?.setText(password)
        updateEncryptionViews()
        updateGenerateButton()
    }

    /**
     * Keeps wifiName equal to the box on every edit; a null Editable stores null, which
     * updateGenerateButton treats as empty.
     */
    private class WifiNameWatcher(private val activity: WiFiQRGenerateActivity) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            activity.wifiName = s?.toString()
            activity.updateGenerateButton()
        }
    }

    /**
     * Same as WifiNameWatcher, for wifiPassword.
     */
    private class WifiPasswordWatcher(private val activity: WiFiQRGenerateActivity) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            activity.wifiPassword = s?.toString()
            activity.updateGenerateButton()
        }
    }

    /** The no-Wi-Fi dialog's button that opens the system Wi-Fi settings. */
    private class WifiSettingsListener(private val activity: WiFiQRGenerateActivity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            activity.startActivity(Intent(android.provider.Settings.ACTION_WIFI_SETTINGS))
        }
    }

    /** Cancel on the no-Wi-Fi dialog leaves the screen. */
    private class CancelDialogListener(private val activity: WiFiQRGenerateActivity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
            activity.finish()
        }
    }

    /**
     * Re-applies the label, the password box state and the button from the current fields without
     * changing them.
     */
    override fun refreshWifiInfo() {
        updateEncryptionViews()
        updateGenerateButton()
    }
}
