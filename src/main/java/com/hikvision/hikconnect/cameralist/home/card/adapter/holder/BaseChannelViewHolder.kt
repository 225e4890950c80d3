package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.videogo.widget.BatteryView
import unnamed.R

/**
 * 通道（通道图标 通道名称）
 */
open class BaseChannelViewHolder(
    view: View
) : BaseViewHolder(view) {

    //通道图标
    var contextImage: ImageView = view.findViewById(R.id.context_iv)

    //通道名称
    val contextText: TextView = view.findViewById(R.id.context_tv)

    //分享标签
    val shareText: TextView = view.findViewById(R.id.share_tv)

    //电量信息
    val batteryView: BatteryView = view.findViewById(R.id.battery_view)

    //Item 根布局
    val itemLayout: ViewGroup = view.findViewById(R.id.card_adapter_base_channel_item)
}
