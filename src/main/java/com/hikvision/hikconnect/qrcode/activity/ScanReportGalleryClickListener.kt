/*
 * Forwards a view click to ScanReportActivity.pickImageFromGallery, the same way the profile-scan
 * gallery listener does.
 */
package com.hikvision.hikconnect.qrcode.activity

import android.view.View

class ScanReportGalleryClickListener internal constructor(private val activity: ScanReportActivity)
    : View.OnClickListener {
    override fun onClick(v: View) {
        activity.pickImageFromGallery()
    }
}
