/*
 * Shows the same device label and the same three actions as the other not-supported screen, but
 * inside the smart-add flow. Leaving is guarded: the title-bar back button and the system back key
 * both open a confirmation dialog. Confirming finishes every SmartAddCameraActivity held in
 * ActivityStack and then this screen. Choosing wait only closes the dialog. An OK result for
 * INTENT_CANCEL is passed on as this screen's own OK result before it finishes.
 */
package com.hikvision.hikconnect.add.interrupt

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.netconnect.SmartAddCameraActivity
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.device.DeviceModel
import kotlinx.android.synthetic.main.activity_visitor_add_not_support.*
import unnamed.ActivityStack
import unnamed.AddDeviceDataInstance
import unnamed.R
import unnamed.LocalInfoManager

class VisitorNotSupportSmartAddActivity : BaseActivity(), View.OnClickListener {

    private var serialNo: String = ""
    private var deviceType: String? = ""
    private var spareDisplayName: String? = ""

    public override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visitor_add_not_support)
        // Read before the label is built below; an unknown type falls back to the spare name or
        // the serial.
        serialNo = intent.getStringExtra("key_device_searial")
        deviceType = intent.getStringExtra("key_device_type")
        spareDisplayName = intent.getStringExtra("key_spare_display_name")
        // The custom listener replaces the default back action, so the title-bar back button also
        // asks for confirmation.
        title_bar.addBackButton(View.OnClickListener {
            showExitDialog()
        })
        title_bar.setTitle(R.string.auto_wifi_title_add_device)
        val model: DeviceModel? = DeviceModel.getDeviceModel(deviceType)
        // Same choice as before: "X(ABC)" for a known model, otherwise the spare name, otherwise
        // the scan-serial label and the serial.
        if (model == null || TextUtils.isEmpty(model.display)) {
            if (!TextUtils.isEmpty(spareDisplayName)) {
                device_serial_tv.text = spareDisplayName
            } else {
                device_serial_tv.text = getString(R.string.scan_device_serial_no) + " " + serialNo
            }
        } else {
            device_serial_tv.text = model.display + "(" + serialNo + ")"
            deviceIcon.setImageResource(model.drawable2ResId)
        }
        quit_add_btn.setOnClickListener(this)
        become_official_user_btn.setOnClickListener(this)
        become_official_user_hint.setOnClickListener(this)
    }

    companion object {
        /**
         * Request code matched in onActivityResult; only an OK result with this code closes the
         * screen.
         */
        const val INTENT_CANCEL: Int = 1
    }

    override fun onClick(v: View) {
        val i: Int = v.id
        /*加入没有支持成功，退出加设备的流程*/
        when (i) {
            R.id.quit_add_btn -> {
                // Status 1 is stored in AddDeviceDataInstance before the home screen opens, the
                // same as the quit path on the other screen.
                AddDeviceDataInstance.getInstance().setAddStatus(1)
                ARouter.getInstance().navigation(ActivityUtilsService::class.java).openHomeScreen(this, true)
            }
            R.id.become_official_user_btn -> {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java).startLoginWithQuickAddFlag(this, false)
            }
            R.id.become_official_user_hint -> {
                LocalInfoManager.getInstance()
                val linkContent = LocalInfoManager.getServerAddressDefault()
                // Default server address plus a fixed help path; the web route gets back
                // navigation enabled and empty post data.
                val url = linkContent + "/views/terms/devicehelp/touristUpdate.html"
                ARouter.getInstance().build("/main/common/web").withString("url", url).withBoolean("cangoBack", true).withString("postData", "").navigation()
            }
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == INTENT_CANCEL) {
            // Passing RESULT_OK upward lets the caller that started this screen react too, instead
            // of only this screen closing.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onBackPressed() {
        // The back key does not close the screen at once; it waits for the user's choice in the
        // dialog.
        showExitDialog()
    }

    /**
     * Only closes the dialog, so choosing wait leaves the user on this screen with nothing else
     * changed.
     */
    private class DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private fun showExitDialog() {
        AlertDialog.Builder(this).setMessage(R.string.auto_wifi_dialog_connecting_msg).setPositiveButton(R.string.update_exit) { dialog, which ->
            dialog.dismiss()
            // The smart-add activities are finished before this one, so the user is not dropped
            // back into that flow after confirming.
            ActivityStack.getInstance().finishActivitiesOfClass(SmartAddCameraActivity::class.java)
            this@VisitorNotSupportSmartAddActivity.finish()
        }.setNegativeButton(R.string.wait, DismissListener()).create().show()
    }
}
