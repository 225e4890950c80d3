/*
 * Shows the last step after a device is added. It reads the device serial from the launching
 * intent and looks the device up in DeviceManager2. If the device is found, it broadcasts a
 * channel-list refresh, seeds CompleteProcessController with the device and wires three clickable
 * views. The complete button leads on to ModifyAliasNameActivity, the configuration text opens a
 * routed port-settings page, and the explain icon opens a web page. Going back, or arriving with
 * an unknown serial, sends the user to the home screen through the routed ActivityUtilsService.
 */
package com.hikvision.hikconnect.add.complete

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.widget.BottomLineTextView
import org.greenrobot.eventbus.EventBus
import unnamed.DeviceManager2
import unnamed.IntentUtils
import unnamed.LocalInfoManager
import unnamed.R

class AddDeviceCompleteActivity : BaseActivity(), View.OnClickListener {
    lateinit var deviceSerial: String
    private var deviceInfo: DeviceInfoEx? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_device_complete_activity)

        val mIntent = intent
        deviceSerial = IntentUtils.getStringExtra(mIntent, "com.videogo.EXTRA_DEVICE_ID")
        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial)

        val addCompletedTv = findViewById<TextView>(R.id.add_completed_tv)
        addCompletedTv.text = getString(R.string.add_device_adding_completed)
        // With an unknown serial there is nothing to finish, so the user is sent home and the
        // activity ends before any listener or event is set up.
        if (deviceInfo == null) {
            val service = ARouter.getInstance().build("/common/activity/service").navigation() as ActivityUtilsService?
            service?.openHomeScreen(this, true)
            finish()
            return
        }

        EventBus.getDefault().post(RefreshChannelListViewEvent())
        // Seeds the step list that follow-up screens such as AudioOpenActivity query through
        // getNextProcess and startProcess.
        CompleteProcessController.initItem(deviceInfo!!)
        deviceInfo?.let {
            findViewById<BottomLineTextView>(R.id.configuration_tv).setOnClickListener(this)
            findViewById<Button>(R.id.complete_btn).setOnClickListener(this)
            findViewById<ImageView>(R.id.explain_iv).setOnClickListener(this)
            // The port configuration views appear only when the support value is exactly 1; any
            // other value hides both the text and its explain icon.
            if (it.getSupportValue("support_port_config") == 1) {
                findViewById<BottomLineTextView>(R.id.configuration_tv).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.explain_iv).visibility = View.VISIBLE
            } else {
                findViewById<BottomLineTextView>(R.id.configuration_tv).visibility = View.GONE
                findViewById<ImageView>(R.id.explain_iv).visibility = View.GONE
            }
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when {
            id == R.id.complete_btn -> {
                val modifyIntent = Intent(this, ModifyAliasNameActivity::class.java)
                // The serial goes out under key_device_id, the key AudioOpenActivity reads, not
                // under the EXTRA_DEVICE_ID key this activity received it by.
                modifyIntent.putExtra("key_device_id", deviceInfo?.getDeviceSerial())
                startActivity(modifyIntent)
            }

            id == R.id.configuration_tv -> {
                ARouter.getInstance().build("/device/portInfo/setting", "hcDeviceAdd")
                    .withString("com.videogo.EXTRA_DEVICE_ID", deviceInfo!!.getDeviceSerial())
                    .withInt("com.videogoEXTRA_PAGE_MODE", 1)
                    .navigation()
            }

            id == R.id.explain_iv -> {
                ARouter.getInstance()
                        .build("/main/common/web")
                        .withString("url", LocalInfoManager
                                .getServerAddressDefault() + "/views/terms/docs/basic/portConfigureDesc.html")
                        .withBoolean("cangoBack", true)
                        .withString("postData", "")
                        .navigation()
            }
        }
    }

    /**
     * The home screen is opened after the default back handling, so backing out lands on the home
     * screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val service = ARouter.getInstance().build("/common/activity/service").navigation() as ActivityUtilsService?
        service?.openHomeScreen(this, true)
    }
}
