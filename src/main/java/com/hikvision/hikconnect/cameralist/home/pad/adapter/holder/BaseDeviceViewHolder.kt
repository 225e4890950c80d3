/*
 * Caches the views that device items have in common when the holder is built. Because the class is
 * open, it is the base of the entrance, multi-channel and Evbeza holders. Its lookups run before
 * theirs, so each of their layouts must contain all of these ids as well.
 */
package com.hikvision.hikconnect.cameralist.home.pad.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import unnamed.R

open class BaseDeviceViewHolder(view: View) : BasePadViewHolder(view) {

    @JvmField val nameTv: TextView = view.findViewById(R.id.name_tv)
    @JvmField val contextIv: ImageView = view.findViewById(R.id.context_iv)
    @JvmField val maskingIv: ImageView = view.findViewById(R.id.masking_iv)
    @JvmField val statusTv: TextView = view.findViewById(R.id.status_tv)
    @JvmField val shareTv: TextView = view.findViewById(R.id.share_tv)
    @JvmField val settingIv: ImageView = view.findViewById(R.id.setting_iv)
    @JvmField val shareIv: ImageView = view.findViewById(R.id.share_iv)
    @JvmField val redDotIv: ImageView = view.findViewById(R.id.red_dot_iv)
}
