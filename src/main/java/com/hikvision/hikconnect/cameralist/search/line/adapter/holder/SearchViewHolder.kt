/*
 * Holds one search result row's views, looked up by id once when the holder is built, so binding
 * can set the name, share hint, image and layout without further lookups.
 */
package com.hikvision.hikconnect.cameralist.search.line.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.R

class SearchViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val nameText: TextView = itemView.findViewById(R.id.name_tv)
    val shareHint: TextView = itemView.findViewById(R.id.share_hint)
    val deviceImage: ImageView = itemView.findViewById(R.id.device_image_iv)
    val baseLayout: ViewGroup = itemView.findViewById(R.id.line_adapter_base_layout)
}
