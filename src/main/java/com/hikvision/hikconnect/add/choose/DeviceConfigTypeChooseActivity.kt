/*
 * Lets the user pick one of two ways to add a device. The two ways are shown as image-and-text
 * pairs. onCreate reads a device type id from the intent and, for a negative id, asks
 * DeviceNavigator for a list of related types. onClick maps the tapped pair to index 0 or 1 and
 * picks a device type and network config from either that list or the single type's own config
 * list. It stores both in the shared AddDeviceDataInstance and hands off to DeviceNavigator.
 */
package com.hikvision.hikconnect.add.choose

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.videogo.app.BaseActivity
import com.videogo.devicemgt.AddDeviceType
import com.videogo.devicemgt.NetConfigType
import com.videogo.widget.TitleBar

import unnamed.AddDeviceDataInstance
import unnamed.AndroidpnLog
import unnamed.DeviceNavigator
import unnamed.OblatixLogger
import unnamed.R

/**
 * @Description :设备添加的指引界面 ,选择添加途径
 */
class DeviceConfigTypeChooseActivity : BaseActivity(), View.OnClickListener {

    /**
     * Only assigned when the intent id is negative; onClick reads it only behind the
     * addDeviceType.id < 0 check, which is evaluated first.
     */
    lateinit var deviceTypeList: List<AddDeviceType>
    lateinit var addDeviceType: AddDeviceType

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_config_type_choose)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.add_choose_add_type)

        // A missing extra yields 0, which is then passed to getDeviceTypeById.
        val deviceTypeId = intent.getIntExtra(KEY_DEVICE_TYPE_ID, 0)
        addDeviceType = AddDeviceType.getDeviceTypeById(deviceTypeId)
        if (deviceTypeId < 0) {
            deviceTypeList = DeviceNavigator
                    .resolveNavigation(addDeviceType).list
        }
        findViewById<ImageView>(R.id.first_image).setOnClickListener(this)
        findViewById<TextView>(R.id.first_tv).setOnClickListener(this)
        findViewById<ImageView>(R.id.second_image).setOnClickListener(this)
        findViewById<TextView>(R.id.second_tv).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Any other view leaves index at 0, so it acts like the first option without the logged
        // event.
        var index = 0
        when (v?.id) {
            R.id.first_image, R.id.first_tv -> {
                OblatixLogger.logEvent(170041)
                index = 0
            }
            R.id.second_image, R.id.second_tv -> {
                index = 1
            }
        }
        val deviceType: AddDeviceType
        val netConfigType: NetConfigType
        // Example: tapping second_tv gives index 1. With a negative id and a two-item list, the
        // second listed type and its first config are used; otherwise the current type's
        // netConfigTypes[1] is used.
        if (addDeviceType.id < 0 && deviceTypeList.size == 2) {
            deviceType = deviceTypeList[index]
            netConfigType = deviceTypeList[index].netConfigTypes[0]
        } else {
            deviceType = addDeviceType
            netConfigType = addDeviceType.netConfigTypes[index]
        }
        // Both values go into the shared singleton before navigating, so the next screen can read
        // them.
        AddDeviceDataInstance.getInstance().setDeviceType(deviceType)
        AddDeviceDataInstance.getInstance().netConfigType = netConfigType
        if (!DeviceNavigator.navigateToDeviceWithNetConfig(deviceType, this, netConfigType)) {
            AndroidpnLog.error("DeviceConfigTypeChoose", "cant find what activity to navigate !!!")
        }
    }

    companion object {
        const val KEY_DEVICE_TYPE_ID = "key_device_type_id"
    }
}
