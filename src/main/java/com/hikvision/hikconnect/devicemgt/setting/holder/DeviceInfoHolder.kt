/*
 * Shows the device's picture, name, and type with ID in the settings header, and opens the rename
 * screen when the header is tapped. refresh fills the views from the current device, using
 * DeviceModelHelper to choose the image, and only after that makes the row clickable and shows the
 * arrow. With no context or device, refresh returns before touching any view. onClick starts
 * ModifyDeviceNameActivity for a result, passing the device ID.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.devicemgt.ModifyDeviceNameActivity
import com.videogo.device.DeviceInfoEx
import rx.subscriptions.CompositeSubscription
import unnamed.DeviceHost
import unnamed.DeviceModelHelper
import unnamed.SettingTypeBinding

@SettingTypeBinding(SettingType.TYPE_DEVICE_INFO)
internal class DeviceInfoHolder
constructor(view: View, host: DeviceHost?, subscription: CompositeSubscription?) : AbstractSettingHolder(view, host, subscription), View.OnClickListener {


    private var deviceImage: ImageView? = null
    private var deviceNameView: TextView? = null
    private var deviceTypeSnView: TextView? = null
    private var infoArrowView: View? = null

    override fun getLayoutId(): Int =
        R.layout.layout_device_setting_base_info


    override fun bindViews() {
        deviceImage = findView(R.id.device_image) as ImageView?
        deviceNameView = findView(R.id.device_name) as TextView?
        deviceTypeSnView = findView(R.id.device_type_sn) as TextView?
        infoArrowView = findView(R.id.device_info_arrow)
    }

    override fun refresh() {

        if (settingContext == null) {
            return
        }
        val device = settingContext!!.getDevice() ?: return
        val model = DeviceModelHelper.resolveModel(device)
        // These !! accesses assume bindViews has set the views before refresh runs.
        deviceImage!!.setImageResource(model.drawable1ResId)

        // For example, type 'ABC' and ID '123' give 'ABC(123)'.
        val deviceTypeSn = String.format("%s(%s)", device.getDeviceType(), device.getDeviceId())
        deviceNameView!!.text = device.getDeviceName()
        deviceTypeSnView!!.text = deviceTypeSn

        deviceTypeSnView!!.visibility = View.VISIBLE
        rootView.setOnClickListener(this)
        infoArrowView!!.visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {

        val activity = settingContext?.getActivity() ?: return
        val intent = Intent(activity, ModifyDeviceNameActivity::class.java)
        // Although named serial, this holds the device ID and is sent under the EXTRA_DEVICE_ID
        // key. Request code 1006 returns the rename result to this activity's onActivityResult.
        val serial = settingContext?.getDevice()?.getDeviceId()
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", serial)
        activity.startActivityForResult(intent, 1006)

    }

    override fun isSupported(deviceInfoEx: DeviceInfoEx?): Boolean {
        return true
    }
}
