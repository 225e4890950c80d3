/*
 * Adds device-level layouts for channel-fetch failure and loading, plus the root layout, on top of
 * the inherited channel views.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import unnamed.R

/**
 * Inherits every channel view lookup, so its layout must also contain the base channel ids.
 */
class BaseDeviceViewHolder(view: View) : BaseChannelViewHolder(view) {

    //获取通道失败
    val channelFailLayout: ViewGroup = view.findViewById(R.id.get_channel_fail_layout)
    val channelFailImage: ImageView = view.findViewById(R.id.get_channel_fail_iv)

    //正在获取通道的加载动画
    val loadingLayout: ViewGroup = view.findViewById(R.id.loading_layout)

    //根布局
    val parentLayout: ViewGroup = view.findViewById(R.id.parent_layout)
}
