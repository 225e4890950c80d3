/*
 * Opens the right device-settings screen for a device, choosing by device kind, login type and
 * sharing state. openDeviceSettingsForDevice handles local devices only, and hands the device to
 * AddDeiceHomeActivity through a static setter rather than through the intent. openDeviceSettings
 * checks its cases in order, and each branch starts exactly one screen.
 */
package com.hikvision.hikconnect.arouter

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicemgt.ShareDeviceSettingActivity
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity
import com.hikvision.hikconnect.devicemgt.guest.GuestSettingActivity
import com.hikvision.hikconnect.devicemgt.setting.activity.DeviceSettingActivity
import com.elvoro.iVMS.base.constant.DeviceConstant
import com.elvoro.iVMS.entity.LocalDevice
import com.videogo.arouter.DeviceSettingService
import com.videogo.device.DeviceInfoEx
import com.videogo.device.IDeviceInfo
import unnamed.DevicePreferences
import unnamed.LoginModeHelper
import unnamed.TypedPreference

/**
 * 设备设置Service
 */
@Route(path = "/devicesetting/service")
class DeviceSettingServiceImpl : DeviceSettingService {

    override fun init(context: Context) {

    }

    /**
     * Any IDeviceInfo other than LocalDevice throws IllegalArgumentException instead of opening a
     * screen.
     */
    override fun openDeviceSettingsForDevice(activity: Context, `object`: IDeviceInfo) {
        if (`object` is LocalDevice) {
            // The last registration mode is saved as IP/domain before the screen opens.
            DevicePreferences.getInstance().saveLastRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.modeValue)
            val device = `object`
            AddDeiceHomeActivity.setLocalDevice(device)
            val intent = Intent(activity, AddDeiceHomeActivity::class.java)
            intent.putExtra("device_action_key", 1)
            intent.putExtra("is_from_live_view", true)
            activity.startActivity(intent)
        } else {
            throw IllegalArgumentException("device is not LocalDevice")
        }
    }

    override fun openDeviceSettings(context: Context, device: DeviceInfoEx) {
        // For isHikConnectDevice() devices, login type 2 selects guest settings; any other login
        // type picks shared or owner settings by isSharedDevice().
        if (device.isHikConnectDevice() && TypedPreference.LOGIN_TYPE.value != 2) {
            if (device.isSharedDevice()) {
                val intent = Intent(context, ShareDeviceSettingActivity::class.java)
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", device.deviceSerial)
                context.startActivity(intent)
                return
            } else {
                ARouter.getInstance().build("/hikConnectModule/device/setting").withString("key_device_id", device.deviceSerial).navigation()
                return
            }
        }

        if (device.isHikConnectDevice() && TypedPreference.LOGIN_TYPE.value == 2) {
            val intent = Intent(context, GuestSettingActivity::class.java)
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", device.deviceSerial)
            context.startActivity(intent)
            return
        }

        // Only devices for which isHikConnectDevice() is false reach here; without special login
        // they always get guest settings.
        if (LoginModeHelper.isSpecialLogin()) {
            if (device.isSharedDevice()) {
                val intent = Intent(context, ShareDeviceSettingActivity::class.java)
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", device.deviceSerial)
                context.startActivity(intent)
                return
            }
            val intent = Intent(context, DeviceSettingActivity::class.java)
            // DeviceSettingActivity reads the serial under key_device_id, while the shared and
            // guest screens use com.videogo.EXTRA_DEVICE_ID; keep each key matched to its screen.
            intent.putExtra("key_device_id", device.deviceSerial)
            context.startActivity(intent)
        } else {
            val intent = Intent(context, GuestSettingActivity::class.java)
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", device.deviceSerial)
            context.startActivity(intent)
        }
    }

    override fun openDeviceSettingsBySerial(context: Context, deviceSeial: String) {
        try {
            val intent = Intent(context, DeviceSettingActivity::class.java)
            // FLAG_ACTIVITY_CLEAR_TOP reuses a DeviceSettingActivity already in the task and
            // closes the activities above it; any exception from startActivity is swallowed, so a
            // failure is silent.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("key_device_id", deviceSeial)
            context.startActivity(intent)
        } catch (e: Exception) {
        }

    }
}
