/*
 * Holds the divider card; its only view is private, so adapters can place the row but not change
 * it through this holder.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.R

/**
 * @description : 设备分割卡片
 */
class DeviceDividerViewHolder(view: View) : BaseViewHolder(view) {

    private val dividerLayout: ViewGroup = view.findViewById(R.id.device_divider_layout)
}
