/*
 * Shows the device-initialisation hint for the device being added, taking its serial, large image
 * and optional intro text from the AddDeviceDataInstance singleton, and reveals the hint and reset
 * link. The confirm button continues network configuration along a path chosen by the singleton's
 * netConfigType, while the reset link opens HowToResetDeviceAcivity. The confirm handler can
 * rewrite netConfigType, so any screen that reads that singleton afterwards sees the changed
 * value.
 */
package com.hikvision.hikconnect.add.reset

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.add.wificonfig.qrcode.WiFiQRGenerateActivity
import com.hikvision.hikconnect.add.wificonfig.smartconfig.AutoWifiNetConfigActivity
import com.videogo.app.BaseActivity
import com.videogo.devicemgt.NetConfigType
import com.videogo.widget.BottomLineTextView
import com.videogo.widget.TitleBar
import unnamed.AddDeviceDataInstance
import unnamed.R

class ResetDeviceHintActivity : BaseActivity(), View.OnClickListener {

    /**
     * String resource id for the device type's intro text; 0 means the type has none, and the
     * layout's own text is kept.
     */
    private var initIntroduce: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_init_device)
        initIntroduce = AddDeviceDataInstance.getInstance().addDeviceType.initTroduce
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.init_device)
        findViewById<TextView>(R.id.device_serial_tv).text = AddDeviceDataInstance.getInstance().deviceSerial
        // When isLoading() is true the image is set back to wrap-content and centred, and its
        // LinearLayout parent is relaid out so the change takes effect.
        if (isLoading()) {
            (findViewById<ImageView>(R.id.add_device_iv).layoutParams as LinearLayout.LayoutParams).apply {
                width = LinearLayout.LayoutParams.WRAP_CONTENT
                height = LinearLayout.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER_HORIZONTAL
            }
            findViewById<LinearLayout>(R.id.container_layout).requestLayout()
        }
        findViewById<ImageView>(R.id.add_device_iv).setImageResource(
            AddDeviceDataInstance.getInstance().addDeviceType.bigDeviceImage
        )
        if (initIntroduce != 0) {
            findViewById<TextView>(R.id.init_device_introduce_tv).setText(initIntroduce)
        }

        findViewById<TextView>(R.id.hint_tv).visibility = View.VISIBLE
        findViewById<BottomLineTextView>(R.id.reset_tv).visibility = View.VISIBLE
        findViewById<Button>(R.id.sure_btn).setOnClickListener(this)
        findViewById<BottomLineTextView>(R.id.reset_tv).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.sure_btn -> {
                val intent: Intent
                // QR mode goes to WiFiQRGenerateActivity with key_mode 0. Every other mode,
                // whatever it was, is overwritten with SMART_CONFIG in the shared singleton before
                // AutoWifiNetConfigActivity is opened.
                if (AddDeviceDataInstance.getInstance().netConfigType == NetConfigType.QRCODE_BITMAP) {
                    intent = Intent(this, WiFiQRGenerateActivity::class.java)
                    intent.putExtra("key_mode", 0)
                } else {
                    AddDeviceDataInstance.getInstance().netConfigType = NetConfigType.SMART_CONFIG
                    intent = Intent(this, AutoWifiNetConfigActivity::class.java)
                    // With FLAG_ACTIVITY_CLEAR_TOP, if AutoWifiNetConfigActivity is already in the
                    // task, the activities above it, this one included, are closed instead of a
                    // second copy being stacked on top.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                startActivity(intent)
            }
            R.id.reset_tv -> {
                launchActivity(HowToResetDeviceAcivity::class.java)
            }
        }
    }
}
