package com.hikvision.hikconnect.cameralist.home.pad.adapter.holder

import unnamed.R
import android.view.View
import android.widget.ImageView

/**
 * Open, so subclasses inherit the device image lookup.
 */
open class EvbezaDeviceViewHolder(view: View) : BaseDeviceViewHolder(view) {

    @JvmField val deviceImageIv: ImageView = view.findViewById(R.id.device_image_iv)
}
