/*
 * Keeps the alarm host card's views, found once at construction, so binding code reads fields
 * instead of searching the view tree.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.R

/**
 * Every id must exist in the inflated layout, or construction throws.
 */
class AlarmHostViewHolder(view: View) : BaseViewHolder(view) {

    private val cardLayout: ViewGroup = view.findViewById(R.id.card_alarmhost_layout)

    val animImage: ImageView = view.findViewById(R.id.alarmhost_anim_iv)

    val image: ImageView = view.findViewById(R.id.alarmhost_iv)

    val text: TextView = view.findViewById(R.id.alarmhost_tv)
}
