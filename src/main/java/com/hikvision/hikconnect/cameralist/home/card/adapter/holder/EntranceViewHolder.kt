/*
 * Keeps the door access card's views: its layout, the door status icon and text, and the open-door
 * button, all found once at construction.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.R

/**
 * Each field is public so the adapter can set the door status and attach the open action.
 */
class EntranceViewHolder(view: View) : BaseViewHolder(view) {

    //门禁卡卡片布局
    val cardLayout: ViewGroup = view.findViewById(R.id.card_entrace_layout)

    //门禁状态图标
    val doorStatusImage: ImageView = view.findViewById(R.id.entrace_door_status_iv)

    //门禁状态文案
    val doorStatusText: TextView = view.findViewById(R.id.entrace_door_status_tv)

    //开门按钮
    val operateImage: ImageView = view.findViewById(R.id.door_operate_iv)
}
