/*
 * Sets up the portrait scan screen for profile codes. It builds the title bar, the tips link, the
 * gallery button and the flash switch, and it supplies the preview surface and viewfinder that
 * BaseQrCodeActivity asks for. Each decoded string goes through DispatcherRepository. Only a
 * DeviceShareDispatcher result is executed; anything else shows an error toast and restarts the
 * preview so scanning goes on.
 */
package com.hikvision.hikconnect.qrcode.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Html
import android.view.SurfaceView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.R
import com.videogo.scan.dispatch.DeviceShareDispatcher
import com.videogo.scan.dispatch.DispatcherRepository
import com.videogo.util.Utils
import com.videogo.widget.TitleBar
import com.zijunlin.Zxing.Demo.view.ViewfinderView
import unnamed.AndroidpnLog

/**
 * 扫描名片界面
 */
class ScanProfileInfoActivity : BaseQrCodeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_profile_info)
        findViewById<TitleBar>(R.id.title_bar)
            .addButton(R.drawable.common_title_cancel_selector, Utils.dip2px(this, 10f), BackClickListener(this))

        // Wraps the tip text in an HTML underline so it reads as a link; the click handler is
        // attached on the next line.
        findViewById<TextView>(R.id.tips)?.text = Html.fromHtml("<u>${getString(R.string.capture_guid_tip)}</u>")
        findViewById<TextView>(R.id.tips).setOnClickListener(TipsClickListener(this))
        findViewById<ImageView>(R.id.gallery_btn).setOnClickListener(GalleryClickListener(this))
        // The box is unchecked before the listener is attached, so this reset never reaches
        // FlashCheckedListener.
        findViewById<CheckBox>(R.id.flash_switch).isChecked = false
        findViewById<CheckBox>(R.id.flash_switch).setOnCheckedChangeListener(
            FlashCheckedListener(
                this
            )
        )
    }

    override fun getViewfinderView(): ViewfinderView {
        return findViewById(R.id.viewfinder_view)
    }

    override fun getSurfaceView(): SurfaceView {
        return findViewById(R.id.preview_view)
    }

    override fun addStoragePermissions(): Boolean {
        return false
    }

    override fun handleScanResult(result: String) {
        val iDispatcher = DispatcherRepository.getInstance().dispatch(result)
        if (iDispatcher is DeviceShareDispatcher) {
            iDispatcher.execute(this, true)
        } else {
            // Any other dispatcher, or a null one, counts as an illegal code; restartPreview lets
            // the user scan again.
            showToastResource(R.string.serial_number_is_illegal)
            restartPreview()
        }
        AndroidpnLog.debug("ScanProfileInfoActivity", result)
    }
}
