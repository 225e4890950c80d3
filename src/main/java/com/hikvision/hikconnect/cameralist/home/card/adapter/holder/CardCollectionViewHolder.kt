/*
 * Reuses the recent card holder's layout and three icon slots, then adds a title row with a name
 * text and a setting icon for the collection card.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import unnamed.R

/**
 * @description : 收藏卡片
 */
class CardCollectionViewHolder(view: View) : CardRecentViewHolder(view) {

    //标题布局
    private val titleLayout: ViewGroup = view.findViewById(R.id.item_title_layout)

    val nameText: TextView = view.findViewById(R.id.item_name_tv)

    val settingImage: ImageView = view.findViewById(R.id.item_setting_iv)
}
