package com.hikvision.hikconnect.cameralist.base.adapter.manager

import android.content.Context
import android.view.View
import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager
import unnamed.R
import unnamed.TextHolder
import unnamed.TitleViewHolder

/**
 * Title row for expandable lists, showing the text of a TextHolder.
 */
class TitleExpandViewManager : ExpandListViewViewHolderManager<TextHolder, TitleViewHolder>() {

    override fun getLayoutId(): Int = R.layout.adapter_title_item

    override fun createViewHolder(itemView: View): TitleViewHolder = TitleViewHolder(itemView)

    override fun bindViewHolder(holder: TitleViewHolder, data: TextHolder, context: Context, isExpanded: Boolean, groupPosition: Int) {
        holder.run {
            lineNameTv.text = data.text
            // Visibility is set on every bind because convert views are reused.
            lineRedView.visibility = View.VISIBLE
        }
    }

}
