/*
 * Shows the success screen after a network repair and decides where the user goes next. On
 * creation it reads the serial and the adding-flow flag, posts a settings refresh event and clears
 * the shared add-device data. The back arrow and the complete button both lead to onBackPressed.
 * It routes by the flag, by whether the device is held locally and by the stored user type, and it
 * finishes the screen in every case.
 */
package com.hikvision.hikconnect.add.netconnect.repair.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.eventbus.DeviceSettingInfoRefreshEvent
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import unnamed.AddDeviceDataInstance
import unnamed.DeviceManager2
import unnamed.IntentUtils
import unnamed.R
import unnamed.TypedPreference

class NetRepairSuccessActivity : BaseActivity() {

    companion object {

    }

    //序列号
    private var deviceSerialNo: String = ""
    private var isInAddingProcess: Boolean = true


    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_net_repair_success)


        intent.apply {
            deviceSerialNo = IntentUtils.getStringExtra(this, "key_device_serial_no", "")
            // When the flag is missing it defaults to true, so the adding-flow routing in
            // onBackPressed applies unless the sender says otherwise.
            isInAddingProcess = this.getBooleanExtra("key_is_in_adding_process", true)
        }


        //初始化Title部分
        findViewById<TitleBar>(R.id.title_bar).apply {
            this.setTitle(R.string.add_net_repair)
            this.addBackButton(View.OnClickListener { onBackPressed() })
        }
        findViewById<Button>(R.id.complete_btn).setOnClickListener { onBackPressed() }


        //刷新下设置
        EventBus.getDefault().post(DeviceSettingInfoRefreshEvent())

        //清空一些通用的数据
        AddDeviceDataInstance.getInstance()
        AddDeviceDataInstance.getInstance().clear()


    }

    override fun onBackPressed() {
        if (!isInAddingProcess) {
            finish()
            return
        }

        val deviceInfoEx = DeviceManager2.getInstance().getDeviceBySerial(deviceSerialNo)
        // With no local device for this serial, the common service opens the home screen in place
        // of a completion page.
        if (deviceInfoEx == null) {
            ARouter.getInstance().build("/common/activity/service").navigation()?.let { objectNav ->
                (objectNav as ActivityUtilsService).openHomeScreen(this@NetRepairSuccessActivity, true)
            }
            finish()
            return
        }
        val pref = TypedPreference.USER_TYPE.value
        // User type 2 refreshes the channel list and routes to the visitor success page with the
        // device's user count and serial. Any other or missing type goes to the shared
        // add-complete screen.
        if (pref != null && pref == 2) {

            EventBus.getDefault().post(RefreshChannelListViewEvent())

            ARouter.getInstance().build(
                "/device/add/wifi/visitor/success",
                "hcDeviceAdd"
            ).withInt(
                "deviceUserCount",
                deviceInfoEx.getUserCount()
            ).withString("com.videogo.EXTRA_DEVICE_ID", deviceInfoEx.deviceSerial).navigation()

        } else {
            ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                .startAddDeviceComplete(this, deviceInfoEx, true)
        }
        finish()
    }
}
