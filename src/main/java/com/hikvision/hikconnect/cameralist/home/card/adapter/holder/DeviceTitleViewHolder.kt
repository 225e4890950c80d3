package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.R

/**
 * @description : 设备名称Item Holder
 */
class DeviceTitleViewHolder(
    view: View
) : BaseViewHolder(view) {

    //设备名称
    val deviceNameText: TextView = view.findViewById(R.id.device_name_tv)

    //已分享标签
    val shareFromText: TextView = view.findViewById(R.id.share_from_tv)

    //设备配置
    val settingImage: ImageView = view.findViewById(R.id.device_setting_iv)

    //红点
    val redDotImage: ImageView = view.findViewById(R.id.red_dot_iv)
}
