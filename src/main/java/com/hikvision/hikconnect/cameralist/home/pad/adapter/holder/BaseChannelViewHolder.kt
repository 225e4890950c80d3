/*
 * Caches the views of a channel item when the holder is built, so binding code reads them as plain
 * fields instead of calling findViewById on each bind.
 */
package com.hikvision.hikconnect.cameralist.home.pad.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.videogo.widget.BatteryView
import unnamed.R

class BaseChannelViewHolder(view: View) : BasePadViewHolder(view) {

    @JvmField val nameTv: TextView = view.findViewById(R.id.name_tv)
    @JvmField val contextIv: ImageView = view.findViewById(R.id.context_iv)
    @JvmField val maskingIv: ImageView = view.findViewById(R.id.masking_iv)
    @JvmField val statusTv: TextView = view.findViewById(R.id.status_tv)
    @JvmField val shareTv: TextView = view.findViewById(R.id.share_tv)
    /**
     * The layout must hold a BatteryView under battery_view, or the cast fails when the holder is
     * built.
     */
    @JvmField val batteryView: BatteryView = view.findViewById(R.id.battery_view)
}
