/*
 * Runs the portrait scan screen for resetting a device password from a QR code. onCreate wires the
 * title bar, the flash switch and the gallery button. BaseQrCodeActivity gets the preview surface
 * and viewfinder from the overrides here and hands each decoded string to handleScanResult.
 * QrResetPasswordParser parses that string. Only a non-null parse with the right version starts
 * the reset, and every other case opens the error-code screen.
 */
package com.hikvision.hikconnect.qrcode.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.SurfaceView
import android.widget.CheckBox
import android.widget.ImageView
import com.hikvision.hikconnect.R
import com.videogo.util.Utils
import com.videogo.widget.TitleBar
import com.zijunlin.Zxing.Demo.view.ViewfinderView
import unnamed.AndroidpnLog
import unnamed.QrResetPasswordParser
import unnamed.CaptureCameraManager

class ScanReportActivity : BaseQrCodeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scan_report_activity)

        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.addBackButton()
        titleBar.setTitle(R.string.reset_device_password)

        // The box is cleared before the listener is set, so this reset does not trigger
        // ScanReportFlashCheckedListener.
        findViewById<CheckBox>(R.id.flash_switch).isChecked = false
        findViewById<CheckBox>(R.id.flash_switch).setOnCheckedChangeListener(
            ScanReportFlashCheckedListener(
                this
            )
        )
        findViewById<ImageView>(R.id.gallery_btn).setOnClickListener(ScanReportGalleryClickListener(this))

    }

    /**
     * Stopping quits the capture handler and nulls it, unchecks the flash and closes the scan
     * camera, so every return to the screen starts from a fresh capture state.
     */
    override fun onStop() {
        super.onStop()
        captureHandler?.quit()
        captureHandler = null
        findViewById<CheckBox>(R.id.flash_switch).isChecked = false
        CaptureCameraManager.get().closeDriver()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any toast this screen still has queued, so it does not appear after the activity
        // is gone.
        toast?.cancel();
    }

    override fun getSurfaceView(): SurfaceView {
        return findViewById(R.id.preview_view)
    }

    override fun getViewfinderView(): ViewfinderView {
        return findViewById(R.id.viewfinder_view)
    }

    override fun showLoadFailed() {
        // The load-failure toast is shown first, and then the base class handles the rest.
        Utils.showToast(this, R.string.kLoadQRCodeFail)
        super.showLoadFailed()
    }

    override fun addStoragePermissions(): Boolean {
        return false
    }

    override fun handleScanResult(result: String) {
        AndroidpnLog.error("ScanReportActivity", "handleDecode()")

        val parse = QrResetPasswordParser.parsePassword(result)
        // A null parse or a wrong version opens ResetDevPwdErrorCodeActivity; this screen is not
        // finished and stays underneath it.
        if (parse!=null && parse.isCorrectProVersion) {
            resetPasswordByQrCode(parse)
        } else {
            startActivity(Intent(this, ResetDevPwdErrorCodeActivity::class.java))
        }
    }

}
