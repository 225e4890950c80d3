/*
 * Caches the extra views of an entrance device item on top of those found by BaseDeviceViewHolder:
 * a loading group, a failure group with its image, and the entrance status and lock views. These
 * lookups run once, after the base class has found its own views.
 */
package com.hikvision.hikconnect.cameralist.home.pad.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import unnamed.R

class EntranceDeviceViewHolder(view: View) : BaseDeviceViewHolder(view) {

    @JvmField val loadingLayout: ViewGroup = view.findViewById(R.id.loading_layout)
    @JvmField val getChannelFailLayout: ViewGroup = view.findViewById(R.id.get_channel_fail_layout)
    @JvmField val getChannelFailIv: ImageView = view.findViewById(R.id.get_channel_fail_iv)
    @JvmField val entranceStatusIv: ImageView = view.findViewById(R.id.entrance_status_iv)
    @JvmField val entranceStatusTv: TextView = view.findViewById(R.id.entrance_status_tv)
    @JvmField val entranceLockIv: ImageView = view.findViewById(R.id.entrance_lock_iv)
    @JvmField val entranceLayout: ViewGroup = view.findViewById(R.id.entrance_layout)
}
