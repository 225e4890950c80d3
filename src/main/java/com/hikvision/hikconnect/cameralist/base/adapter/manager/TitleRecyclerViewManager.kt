/*
 * Draws the same adapter_title_item row for a RecyclerView, binding a TextHolder's text into a
 * TitleCardViewHolder and showing its left view on every bind.
 */
package com.hikvision.hikconnect.cameralist.base.adapter.manager

import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.adapter.holder.TitleCardViewHolder
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import unnamed.R
import unnamed.TextHolder

class TitleRecyclerViewManager : ViewHolderManager<TextHolder, BaseViewHolder>() {
    override fun getLayoutId(): Int = R.layout.adapter_title_item

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return TitleCardViewHolder(inflateView(parent))
    }

    /**
     * The cast holds because createViewHolder above builds only TitleCardViewHolder; a holder made
     * by another manager would throw ClassCastException here.
     */
    override fun bindViewHolder(data: TextHolder, holder: BaseViewHolder) {
        (holder as TitleCardViewHolder).run {
            lineName.text = data.text
            leftView.visibility = View.VISIBLE
        }
    }
}
