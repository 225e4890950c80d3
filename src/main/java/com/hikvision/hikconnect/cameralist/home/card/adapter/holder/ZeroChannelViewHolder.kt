/*
 * Keeps the zero-channel card's layout, icon and name text.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.R

/**
 * It extends BaseViewHolder directly, not the base channel holder, so its layout needs none of the
 * channel ids.
 */
class ZeroChannelViewHolder(view: View) : BaseViewHolder(view) {

    val channelLayout: ViewGroup = view.findViewById(R.id.zero_channel_layout)

    val channelImage: ImageView = view.findViewById(R.id.zero_channel_iv)

    val channelNameText: TextView = view.findViewById(R.id.zero_channel_name_tv)

}
