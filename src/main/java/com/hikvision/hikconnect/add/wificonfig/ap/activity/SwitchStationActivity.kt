/*
 * Shows a portrait screen telling the user how to put the device into station mode. The picture
 * and text come from the add-device type held in the shared AddDeviceDataInstance. The confirm
 * button's listener reads the net-config purpose from that same instance. A device add opens
 * SmartAddCameraActivity with the Wi-Fi name and password cached by ApConfigDataCacheUtil, while a
 * network reconfiguration routes to the re-config screen with the device serial. The shared
 * instance must already hold the type and purpose before this screen opens, since both are read
 * without a fallback.
 */
package com.hikvision.hikconnect.add.wificonfig.ap.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.netconnect.SmartAddCameraActivity
import com.hikvision.hikconnect.add.wificonfig.ap.utils.ApConfigDataCacheUtil
import com.videogo.app.BaseActivity
import com.videogo.devicemgt.AddDeviceType
import com.videogo.devicemgt.NetConfigPurpose
import com.videogo.widget.TitleBar
import unnamed.AddDeviceDataInstance
import unnamed.R
import unnamed.OblatixLogger

/**
 * @ClassName SwitchStationActivity
 * @Description 引导用户将设备切换到基站模式
 */
class SwitchStationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the portrait lock is in place before any layout is built.
        requestedOrientation = (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_switch_station)
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.station_mode)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        val dataInstance = AddDeviceDataInstance.getInstance()

        val addDeviceType = dataInstance.getAddDeviceType()
        val imageView = findViewById<ImageView>(R.id.add_device_iv)
        imageView.setImageResource(addDeviceType.getStationModeImage())
        // Only an AXIOM_HUB shows the general-name line, with the host station text; every other
        // type hides it with GONE so it takes no space.
        when (addDeviceType) {
            AddDeviceType.AXIOM_HUB -> {
                findViewById<TextView>(R.id.device_general_name).visibility = View.VISIBLE
                findViewById<TextView>(R.id.device_general_name).setText(R.string.host_station_mode)
            }
            else -> {
                findViewById<TextView>(R.id.device_general_name).visibility = View.GONE
            }
        }
        findViewById<TextView>(R.id.open_station_tip).setText(addDeviceType.getStationModeDes())
        findViewById<Button>(R.id.btn_confirm).setOnClickListener(StationClickListener(this))
    }

    /**
     * 确认按钮按钮事件回调监听器
     */
    private class StationClickListener(private val activity: SwitchStationActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            OblatixLogger.logEvent(170048)
            // 1. 扫描的设备，进入添加流程
            val netConfigPurpose = AddDeviceDataInstance.getInstance().netConfigPurpose ?: return
            // Purposes other than DEVICE_ADD and RECONFIG_NETWORK fall to the empty branch, and
            // the click has no further effect.
            when (netConfigPurpose) {
                NetConfigPurpose.DEVICE_ADD -> jumpToSmartAdd(activity)
                NetConfigPurpose.RECONFIG_NETWORK -> {
                    // 2. 网络重配，进入重配网流程
                    val serialNo = AddDeviceDataInstance.getInstance().getDeviceSerialNo()
                    // Only the serial number is passed to the re-config route; the cached Wi-Fi
                    // details are not used on this path.
                    ARouter.getInstance().build("/addModule/device/reNetConfig")
                            .withString("key_device_serialNo", serialNo)
                            .navigation()
                }
                else -> {
                    // ignore other
                }
            }
        }

    }

    companion object {


        /**
         * 跳转到智能添加流程<br/>
         * <p>
         * 读取保存的wifi名称和密码
         * </p>
         */
        fun jumpToSmartAdd(activity: SwitchStationActivity) {
            // 读取保存的ssid，密码
            val wifiInfo = ApConfigDataCacheUtil.getWifiInfo(activity)
            // These values come from the shared preferences written by
            // ApConfigDataCacheUtil.saveWifiInfo, and are empty strings when nothing was saved
            // there.
            val ssid = wifiInfo.wifiSSId
            val password = wifiInfo.password

            val intent = Intent(activity, SmartAddCameraActivity::class.java)
            // If SmartAddCameraActivity is already in the task, the activities above it are closed
            // before it is shown.
            intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("key_wifi_ssid", ssid)
            intent.putExtra("key_wifi_password", password)
            intent.putExtra("key_is_from_device_settting", false)
            activity.startActivity(intent)
        }


    }
}
