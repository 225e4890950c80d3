/*
 * Holds the recent-browsing card's layout and exactly three fixed icon slots, and is open so the
 * collection card can extend it.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.R

/**
 * @description : 最近卡片
 */
open class CardRecentViewHolder(view: View) : BaseViewHolder(view) {

    //最近浏览布局
    val recentLayout: ViewGroup = view.findViewById(R.id.recent_item_layout)

    //最近浏览图标
    val oneItemImage: ImageView = view.findViewById(R.id.one_item_iv)
    /**
     * The slots are fixed fields, so showing more than three items needs a new field and layout
     * id.
     */
    val twoItemImage: ImageView = view.findViewById(R.id.two_item_iv)
    val threeItemImage: ImageView = view.findViewById(R.id.three_item_iv)

}
