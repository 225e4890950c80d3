/*
 * Draws a title row in an expandable list from a TextHolder: it inflates adapter_title_item, wraps
 * it in a TitleCardViewHolder and sets the line text, for use as a group or child manager in
 * BaseExpandMultiItemAdapter.
 */
package com.hikvision.hikconnect.cameralist.base.adapter.manager

import com.hikvision.hikconnect.cameralist.base.adapter.holder.TitleCardViewHolder
import android.content.Context
import android.view.View
import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager
import unnamed.R
import unnamed.TextHolder

class TitleExpandViewManager : ExpandListViewViewHolderManager<TextHolder, TitleCardViewHolder>() {

    override fun getLayoutId(): Int = R.layout.adapter_title_item

    override fun createViewHolder(itemView: View): TitleCardViewHolder = TitleCardViewHolder(itemView)

    /**
     * The left view is made visible on every bind, whatever isExpanded or groupPosition is.
     */
    override fun bindViewHolder(holder: TitleCardViewHolder, data: TextHolder, context: Context, isExpanded: Boolean, groupPosition: Int) {
        holder.run {
            lineName.text = data.text
            leftView.visibility = View.VISIBLE
        }
    }

}
