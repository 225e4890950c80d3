/*
 * Adds a device image lookup to the shared device views. Because the class is open, it can be
 * subclassed further.
 */
package com.hikvision.hikconnect.cameralist.home.pad.adapter.holder

import android.view.View
import android.widget.ImageView
import unnamed.R

open class EvbezaDeviceViewHolder(view: View) : BaseDeviceViewHolder(view) {

    @JvmField val deviceImageIv: ImageView = view.findViewById(R.id.device_image_iv)
}
