/*
 * Caches the views of a multi-channel device item beyond the shared device views. Its loading and
 * failure groups match those in EntranceDeviceViewHolder but are declared again rather than
 * inherited from a common type.
 */
package com.hikvision.hikconnect.cameralist.home.pad.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import unnamed.R

class MultiChannelDeviceViewHolder(view: View) : BaseDeviceViewHolder(view) {

    @JvmField val loadingLayout: ViewGroup = view.findViewById(R.id.loading_layout)
    @JvmField val getChannelFailLayout: ViewGroup = view.findViewById(R.id.get_channel_fail_layout)
    @JvmField val getChannelFailIv: ImageView = view.findViewById(R.id.get_channel_fail_iv)
    private val deviceImageLayout: ViewGroup = view.findViewById(R.id.device_image_layout)
    @JvmField val deviceImageIv: ImageView = view.findViewById(R.id.device_image_iv)
    @JvmField val deviceStatusTv: TextView = view.findViewById(R.id.device_status_tv)
}
