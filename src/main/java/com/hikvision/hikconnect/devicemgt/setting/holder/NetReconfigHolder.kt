/*
 * Shows a device-settings row for network reconfiguration and starts that flow when the row is
 * tapped. refresh reads the device from settingContext and fills the views bound in bindViews: an
 * offline message, a wired label, or a wireless signal in dBm with a bar icon. A tap opens a reset
 * introduction screen for the W2S model. For other models it shows a confirmation dialog, and
 * ReconfigStartListener then writes the chosen add-device type and the device's serial and name
 * into the shared AddDeviceDataInstance before routing to the AP Wi-Fi step.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.add.reset.ResetIntroduceActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.devicemgt.AddDeviceType
import com.videogo.devicemgt.NetConfigPurpose
import rx.subscriptions.CompositeSubscription
import unnamed.AddDeviceDataInstance
import unnamed.DeviceHost
import unnamed.DeviceModelHelper
import unnamed.SettingTypeBinding

@SettingTypeBinding(type = SettingType.TYPE_NET_RECONFIG)
class NetReconfigHolder(view: View, host: DeviceHost?, subscription: CompositeSubscription?)
    : AbstractSettingHolder(view, host, subscription) {

    /**
     * View references stay null until bindViews runs; every use below goes through ?. so a refresh
     * before binding leaves them untouched.
     */
    private var netStateDesc: TextView? = null
    private var wifiSignalImg: ImageView? = null
    private var reconfigNetLabel: TextView? = null
    private var reconfigWifiLayout: LinearLayout? = null

    override fun getLayoutId(): Int = R.layout.layout_device_setting_net_reconfig

    override fun bindViews() {
        netStateDesc = findView(R.id.net_state_desc)
        wifiSignalImg = findView(R.id.wifi_singnal_img)
        reconfigNetLabel = findView(R.id.reconfig_net_lable)
        reconfigWifiLayout = findView(R.id.reconfig_wifi_layout)
    }

    /**
     * A null device is never reported as supported.
     */
    override fun isSupported(ex: DeviceInfoEx?): Boolean {
        return when {
            ex == null -> false
            // Only these two AP mode capability values or the W2S model offer network reconfiguration.
            ex.getSupportInt("support_ap_mode") == 1 || ex.getSupportInt("support_ap_mode") == 2 || ex.getDeviceModel() == DeviceModel.W2S -> true
            else -> false
        }
    }

    @SuppressLint("SetTextI18n")
    override fun refresh() {
        // When the row does not apply to the current device it is hidden, so no stale text stays
        // on screen.
        if (matchesDevice(this)) {
            setItemVisible(true)
            // The click listener is set before the online and Wi-Fi checks, so the row stays
            // tappable even when the device is offline or has no Wi-Fi info.
            reconfigWifiLayout?.setOnClickListener(this)
            // With no device the row stays visible, and its texts keep whatever the previous
            // refresh showed.
            val ex: DeviceInfoEx = settingContext?.getDevice() ?: return
            // Offline devices get the configure-network label and no signal icon, and the method
            // returns before wifiInfo is read.
            if (!ex.isOnline()) {
                reconfigNetLabel?.setText(R.string.config_network)
                wifiSignalImg?.visibility = View.GONE
                netStateDesc?.setText(R.string.the_device_not_online)
                return
            }
            // netStateDesc is made visible only after this check, so missing Wi-Fi info leaves all
            // views as they were.
            val wifiInfo = ex.wifiInfo ?: return
            netStateDesc?.visibility = View.VISIBLE
            // A netType other than these two strings changes nothing except making netStateDesc
            // visible.
            when {
                TextUtils.equals(wifiInfo.netType, "wireless") -> {
                    wifiSignalImg?.visibility = View.VISIBLE
                    // The raw signal is halved with integer division and shifted: a signal of 60
                    // gives 60 / 2 - 95 = -65, shown as "-65dBm", and 61 gives the same. The gear
                    // is taken directly from wifiInfo.level.
                    val strength = WifiSignalStrength(wifiInfo.signal / 2 - 95, wifiInfo.level)
                    netStateDesc?.text = "${strength.dBmValue}dBm"
                    // Levels 2 to 4 pick the matching icon; any other level, including 0 or values
                    // above 4, falls back to the one-bar icon.
                    val resId = when (strength.gearValue) {
                        2 -> R.drawable.device_setting_icon_wifi_2
                        3 -> R.drawable.device_setting_icon_wifi_3
                        4 -> R.drawable.device_setting_icon_wifi_4
                        else -> R.drawable.device_setting_icon_wifi_1
                    }
                    wifiSignalImg?.setImageResource(resId)
                }
                TextUtils.equals(wifiInfo.netType, "wire") -> {
                    wifiSignalImg?.visibility = View.GONE
                    netStateDesc?.setText(R.string.wired_connection)
                }
            }
        } else {
            setItemVisible(false)
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id ?: return
        when (id) {
            R.id.reconfig_wifi_layout -> {
                val ex = settingContext?.getDevice()
                when {
                    // W2S devices skip the dialog and go straight to the reset introduction
                    // screen, which is flagged as opened from device settings and given the
                    // serial.
                    ex?.getDeviceModel() == DeviceModel.W2S -> {
                        val ctx = settingContext ?: return
                        val activity = ctx.getActivity()
                        val device = ctx.getDevice() ?: return
                        activity.startActivity(Intent(activity, ResetIntroduceActivity::class.java).apply {
                            putExtra("key_is_from_device_setting", true)
                            putExtra("SerialNo", device.getDeviceSerial())
                        })
                    }
                    else -> {
                        // Only the positive button has a listener, so dismissing the dialog starts
                        // nothing.
                        AlertDialog.Builder(settingContext?.getActivity())
                                .setMessage(R.string.reconfig_device_net_tips)
                                .setPositiveButton(R.string.confirm, ReconfigStartListener(this))
                                .show()
                    }
                }
            }
        }
    }

    /**
     * Pairs the computed dBm value with the gear that selects the signal icon.
     */
    data class WifiSignalStrength(val dBmValue: Int, val gearValue: Int)
    /**
     * Handles the dialog's confirm button and reads the holder's current device at the moment it
     * is pressed, not when the dialog opened.
     */
    class ReconfigStartListener(private val holder: NetReconfigHolder) : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface?, i: Int) {
            val ex = holder.settingContext?.getDevice() ?: return
            // Only one exact device type string and models that DeviceModelHelper resolves to the
            // doorbell constant map to an add-device type; every other device gets null, and
            // confirming does nothing.
            val type: AddDeviceType? = when {
                TextUtils.equals("DS-KB8103-WIP", ex.getDeviceType()) -> AddDeviceType.DOORBELL_SECOND_GENERAL
                DeviceModelHelper.resolveModel(ex) == DeviceModel.EZVIZDOORBELL -> AddDeviceType.OBLATIX_DOORBELL
                else -> null
            }
            if (type == null) {
                return
            }
            // The purpose, type, network-config type, serial and name are written to the shared
            // singleton before navigation, so the flow starts with all of them set.
            AddDeviceDataInstance.getInstance().purpose = NetConfigPurpose.RECONFIG_NETWORK
            AddDeviceDataInstance.getInstance().setDeviceType(type)
            // Uses the first network-config type listed for the chosen add-device type.
            AddDeviceDataInstance.getInstance().netConfigType = type.netConfigTypes[0]
            AddDeviceDataInstance.getInstance().setSerialNo(ex.getDeviceSerial())
            // The device type string is stored as the device name.
            AddDeviceDataInstance.getInstance().setDeviceName(ex.getDeviceType())
            ARouter.getInstance()
                    .build("/addModule/device/ap/open/wifi").navigation()
        }
    }
}
