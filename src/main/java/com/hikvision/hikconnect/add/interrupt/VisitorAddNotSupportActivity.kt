/*
 * Shows the final screen of a device-add attempt that cannot go on, labels the device from the
 * intent extras, and offers three actions: quit to the home screen, log in, or open a help page.
 * The labelling picks the first fit of three sources: the known device model, a spare display
 * name, or the bare serial. A later OK result for request code INTENT_CANCEL reopens the
 * serial-number search with the values stored in AddDeviceDataInstance and closes this screen.
 */
package com.hikvision.hikconnect.add.interrupt

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.search.SeriesNumSearchActivity
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.device.DeviceModel
import kotlinx.android.synthetic.main.activity_visitor_add_not_support.*
import unnamed.AddDeviceDataInstance
import unnamed.R
import unnamed.LocalInfoManager

class VisitorAddNotSupportActivity : BaseActivity(), View.OnClickListener {

    /**
     * Holds "" until onCreate reads it from the intent; it is only used to build the label.
     */
    private var serialNo: String = ""
    /**
     * Nullable because the extra may be absent; a null or unknown type leads to the fallback
     * label.
     */
    private var deviceType: String? = ""
    private var spareDisplayName: String? = ""

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Portrait is requested before super.onCreate and before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visitor_add_not_support)
        serialNo = intent.getStringExtra("key_device_searial")
        deviceType = intent.getStringExtra("key_device_type")
        spareDisplayName = intent.getStringExtra("key_spare_display_name")
        title_bar.addBackButton()
        title_bar.setTitle(R.string.result_txt)
        val model: DeviceModel? = DeviceModel.getDeviceModel(deviceType)
        // Example: model display "X" and serial "ABC" give "X(ABC)"; with no model or an empty
        // display, a non-empty spare name is shown as it is, or else the scan-serial label, a
        // space and the serial.
        if (model == null || TextUtils.isEmpty(model.display)) {
            if (!TextUtils.isEmpty(spareDisplayName)) {
                device_serial_tv.text = spareDisplayName
            } else {
                device_serial_tv.text = getString(R.string.scan_device_serial_no) + " " + serialNo
            }
        } else {
            device_serial_tv.text = model.display + "(" + serialNo + ")"
            // The icon changes only for a known model; otherwise the layout's own image stays.
            deviceIcon.setImageResource(model.drawable2ResId)
        }
        quit_add_btn.setOnClickListener(this)
        become_official_user_btn.setOnClickListener(this)
        become_official_user_hint.setOnClickListener(this)
    }

    companion object {
        /**
         * Request code checked in onActivityResult; a matching OK result triggers the relaunch.
         */
        const val INTENT_CANCEL: Int = 1
    }

    override fun onClick(v: View) {
        val i: Int = v.id
        /*加入没有支持成功，退出加设备的流程*/
        if (i == R.id.quit_add_btn) {
            // Status 1 is stored in the shared AddDeviceDataInstance before ActivityUtilsService,
            // found through ARouter, opens the home screen.
            AddDeviceDataInstance.getInstance().setAddStatus(1)
            (ARouter.getInstance().navigation(ActivityUtilsService::class.java)).openHomeScreen(this, true)
        } else if (i == R.id.become_official_user_btn) {
            (ARouter.getInstance().navigation(ActivityUtilsService::class.java)).startLoginWithQuickAddFlag(this, false)
        } else if (i == R.id.become_official_user_hint) {
            LocalInfoManager.getInstance()
            val linkContent = LocalInfoManager.getServerAddressDefault()
            // The help link is the default server address plus a fixed path, handed to the web
            // route with back navigation on and empty post data.
            val url: String = linkContent + "/views/terms/devicehelp/touristUpdate.html"
            ARouter.getInstance().build("/main/common/web").withString("url", url).withBoolean("cangoBack", true).withString("postData", "").navigation()
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is dropped, whatever the request code.
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == INTENT_CANCEL) {
            // Reopen the serial number search with the saved device data
            val authkey = AddDeviceDataInstance.getInstance().getVerifyCode()
            // These values come from the shared add-device data, not from the returned Intent,
            // which is ignored.
            val deviceSerial = AddDeviceDataInstance.getInstance().getDeviceSerial()
            val deviceType = AddDeviceDataInstance.getInstance().getDeviceType()
            val localIp = AddDeviceDataInstance.getInstance().getLocalIp()
            val intent: Intent? = Intent(this, SeriesNumSearchActivity::class.java)
            intent!!.putExtra("type", 1)
            intent.putExtra("SerialNo", deviceSerial)
            intent.putExtra("very_code", authkey)
            intent.putExtra("MAC_IP", localIp)
            intent.putExtra("key_device_type", deviceType)
            startActivity(intent)
            // Finishing removes this screen, so back from the search does not return here.
            finish()
        }
    }
}
