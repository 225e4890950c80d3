/*
 * Shows a port-information row for online devices that have port info and support hiddns
 * configuration, with a prompt when port configuration is still needed. isSupported applies those
 * checks plus the stored TypedPreference mode. refresh shows the row when matchesDevice() holds
 * and toggles the prompt from isPortConfigNeeded. A tap logs an action event and opens
 * DevicePortInfoActivity with the device ID and page mode 1.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.devicelist.DevicePortInfoActivity
import com.videogo.device.DeviceInfoEx
import rx.subscriptions.CompositeSubscription
import unnamed.AppUserActionEvent
import unnamed.DeviceHost
import unnamed.SettingTypeBinding
import unnamed.TypedPreference

@SettingTypeBinding(SettingType.TYPE_PORT_INFO)
internal class DevicePortInfoHolder(view: View, host: DeviceHost?, subscription: CompositeSubscription?) : AbstractSettingHolder(view, host, subscription), View.OnClickListener {

    override fun getLayoutId(): Int =
        R.layout.layout_device_setting_port_info

    private var portInfoView: TextView? = null


    override fun bindViews() {
        portInfoView = findView(R.id.need_config_port_tv) as TextView?
    }

    override fun isSupported(deviceInfoEx: DeviceInfoEx?): Boolean {

        if (deviceInfoEx == null) {
            return false
        }
        if (!deviceInfoEx.isOnline()) {
            return false
        }
        val mode = TypedPreference.MODE.getValue()
        // Hidden when the stored mode is 2, when port info is missing, or when the device does not
        // support hiddns configuration; a null mode does not hide it by itself.
        if (mode != null && mode == 2 || deviceInfoEx.portInfo == null || deviceInfoEx.getSupportInt("support_hiddns_config") != 1) {
            return false
        }
        return true
    }

    override fun refresh() {
        if (settingContext == null) {
            return
        }
        // A missing device returns before the visibility check, so the row keeps whatever
        // visibility it already had.
        val deviceInfoEx = settingContext!!.getDevice() ?: return

        if (matchesDevice()) {
            setItemVisible(true)
            rootView.setOnClickListener(this)
            if (deviceInfoEx.isPortConfigNeeded()) {
                portInfoView!!.visibility = View.VISIBLE
            } else {
                portInfoView!!.visibility = View.GONE
            }
        } else {
            setItemVisible(false)
        }
    }

    override fun onClick(v: View?) {

        // The action event is logged before the activity check, so it is recorded even when no
        // activity is available to open.
        OblatixLog.log(AppUserActionEvent(140014))

        val activity = settingContext?.getActivity() ?: return
        val deviceInfoEx = settingContext?.getDevice() ?: return
        val intent = Intent(activity, DevicePortInfoActivity::class.java)
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfoEx.getDeviceId())
        intent.putExtra("com.videogoEXTRA_PAGE_MODE", 1)
        activity.startActivity(intent)
    }
}
