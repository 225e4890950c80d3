/*
 * Offers a network-repair entry for offline devices when the app's config service enables the
 * feature. isSupported asks the ConfigService, found through ARouter, whether repair is enabled,
 * and refresh shows the row and wires the click only when matchesDevice() holds. A tap without
 * Wi-Fi shows a tip dialog. Otherwise it clears the repair path list and navigates to the repair
 * route with the device serial, flagged as not being part of adding a device.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.app.AlertDialog
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.R
import com.videogo.arouter.ConfigService
import com.videogo.device.DeviceInfoEx
import com.videogo.util.ConnectionDetector
import rx.subscriptions.CompositeSubscription
import unnamed.AddDeviceDataInstance
import unnamed.DeviceHost
import unnamed.SettingTypeBinding

@SettingTypeBinding(SettingType.TYPE_DEVICE_REPAIR)
class DeviceNetRepairHolder(view: View, host: DeviceHost?, subscription: CompositeSubscription?) : AbstractSettingHolder(view, host, subscription), View.OnClickListener {


    private var repairLayout: LinearLayout? = null


    override fun getLayoutId(): Int =
        R.layout.layout_device_setting_repair

    override fun bindViews() {
        repairLayout = findView(R.id.device_net_repair_layout) as LinearLayout?
    }

    override fun refresh() {

        if (matchesDevice()) {
            setItemVisible(true)
            repairLayout?.setOnClickListener(this)
        } else {
            setItemVisible(false)
        }
    }


    override fun isSupported(deviceInfoEx: DeviceInfoEx?): Boolean {
        if (deviceInfoEx == null) {
            return false
        }
        // The service is looked up on every isSupported call, and the cast assumes the route
        // resolves to a ConfigService.
        val configService = ARouter.getInstance().build("/common/config").navigation() as ConfigService
        val open = configService.isNetRepairEnabled()
        return !deviceInfoEx.isOnline() && open
    }


    override fun onClick(v: View?) {

        val activity = settingContext?.getActivity() ?: return

        val deviceInfoEx = settingContext?.getDevice() ?: return
        // the repair flow needs a Wi-Fi connection (type 3)
        if (ConnectionDetector.getConnectionType(activity) != 3) {
            AlertDialog.Builder(activity).setMessage(R.string.add_net_repair_connect_wifi_tips)
                    .setPositiveButton(R.string.confirm) { dialog, _ -> dialog.dismiss() }
                    .create().show()
        } else {
            AddDeviceDataInstance.getInstance()
            // The path list is cleared before navigating, so the repair flow starts without
            // entries left from an earlier run.
            AddDeviceDataInstance.clearNetRepairPathList()
            val build = ARouter.getInstance().build("/addModule/net/repair")

            build.withString("key_device_searialNo", deviceInfoEx.getDeviceSerial())
            build.withBoolean("key_is_adding_process", false)
            build.navigation()
        }


    }
}
