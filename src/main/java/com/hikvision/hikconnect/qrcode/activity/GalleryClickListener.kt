/*
 * Forwards a view click to ScanProfileInfoActivity.pickImageFromGallery; the listener holds no
 * other state.
 */
package com.hikvision.hikconnect.qrcode.activity

import android.view.View

/**
 * 图库——跳转到系统图库，选择图片
 */
class GalleryClickListener internal constructor(private val activity: ScanProfileInfoActivity) : View.OnClickListener {

    override fun onClick(v: View) {
       activity.pickImageFromGallery()
    }
}
