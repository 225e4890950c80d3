/*
 * Shows a failure screen after network configuration, with its image chosen by an error code from
 * the intent. Retry returns RESULT_OK and closes, quit goes home, help opens a web page, and
 * repair starts device discovery when Wi-Fi is connected. The repair button appears only when the
 * config service enables it.
 */
package com.hikvision.hikconnect.add.netconnect.result

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.netconnect.repair.activity.RepairFindDeviceActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.arouter.ConfigService
import com.videogo.util.ConnectionDetector

import kotlinx.android.synthetic.main.activity_line_connect_fail.*

import unnamed.AddDeviceDataInstance
import unnamed.LocalInfoManager
import unnamed.R

@Route(path = "/addModule/netconnect/wifi/failed")
class LineConnectFailActivity : NetConfigFailedActivity(), View.OnClickListener {

    companion object

    /**
     * Holds the "key_error_code" extra, 2 when the extra is absent; it is read only in onCreate.
     */
    private var errorCode = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_line_connect_fail)
        title_bar.setTitle(R.string.auto_wifi_title_add_device)
        title_bar.addBackButton(View.OnClickListener { onBackPressed() })
        errorCode = intent.getIntExtra("key_error_code", 2)
        // Codes 1 and 2 each pick a drawable; any other value leaves whatever image the layout
        // declares.
        when (errorCode) {
            1 -> {
                config_failed_img.setImageResource(R.drawable.connect_account_faild)
            }
            2 -> {
                config_failed_img.setImageResource(R.drawable.connect_net_faild)
            }
        }
        btnRetry.setOnClickListener(this)
        net_repair_btn.setOnClickListener(this)
        view_help.setOnClickListener(this)
        quit_add_tv.setOnClickListener(this)
        // Stays false unless the "/common/config" route yields a ConfigService that enables
        // repair; an exception from the lookup is swallowed, so the button stays hidden.
        var showRepair = false
        try {
            val findConfig = ARouter.getInstance().build("/common/config").navigation()
            if (findConfig is ConfigService) {
                showRepair = findConfig.isNetRepairEnabled()
            }
        } catch (e: Exception) {
        }
        net_repair_btn.visibility = if (showRepair) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnRetry -> {
                setResult(Activity.RESULT_OK)
                finish()
                overridePendingTransition(R.anim.alpha_fake_fade, R.anim.alpha_fake_fade)
            }
            R.id.quit_add_tv -> {
                // Only quit type 1 is recorded before going home; the shared add-device data is
                // not cleared here, unlike in quitAdd.
                AddDeviceDataInstance.getInstance().setQuitType(1)
                ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                        .openHomeScreen(this@LineConnectFailActivity, true)
            }
            R.id.view_help -> {
                LocalInfoManager.getInstance()
                // The help URL is the default server address with the device-help path appended,
                // opened with back navigation allowed and empty post data.
                val url = LocalInfoManager.getServerAddressDefault() + "/views/terms/devicehelp/check.html"
                ARouter.getInstance().build("/main/common/web").withString("url", url).withBoolean("cangoBack", true).withString("postData", "").navigation()
            }
            R.id.net_repair_btn -> {
                val connectInfo = ConnectionDetector.getConnectionType(this)
                // Only connection type 3 lets repair go ahead; any other type shows the tip dialog
                // and returns before RepairFindDeviceActivity starts.
                var isConnectWifi = connectInfo == 3
                if (!isConnectWifi) {
                    val dialog = AlertDialog.Builder(this)
                            .setMessage(R.string.add_net_repair_connect_wifi_tips)
                            .setPositiveButton(R.string.confirm) { dialog, _ ->
                                dialog.dismiss()
                            }
                            .create()
                    dialog.show()
                    return
                }
                val intent = Intent(this, RepairFindDeviceActivity::class.java)
                val serialNo = AddDeviceDataInstance.getInstance().getDeviceSerial()
                val verifyCode = AddDeviceDataInstance.getInstance().getVerifyCode()
                intent.putExtra("key_device_searialNo", serialNo)
                // The serial is always sent, but the verify code only when it has non-whitespace
                // characters.
                if (!verifyCode.isBlank()) {
                    intent.putExtra("key_device_verify_code", verifyCode)
                }
                startActivity(intent)
            }
        }
    }

    override fun onBackPressed() {
        navigateBack()
    }
}
