/*
 * Root holder for pad list items. It finds parent_layout as soon as it is built, so every layout
 * used by any subclass must contain that id.
 */
package com.hikvision.hikconnect.cameralist.home.pad.adapter.holder

import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.R

open class BasePadViewHolder(view: View) : BaseViewHolder(view) {

    @JvmField val parentLayout: ViewGroup = view.findViewById(R.id.parent_layout)
}
