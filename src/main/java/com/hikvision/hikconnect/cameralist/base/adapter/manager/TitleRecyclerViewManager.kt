package com.hikvision.hikconnect.cameralist.base.adapter.manager

import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.adapter.holder.TitleCardViewHolder
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import unnamed.R
import unnamed.TextHolder

/**
 * RecyclerView counterpart of TitleExpandViewManager, with the same layout and binding.
 */
class TitleRecyclerViewManager : ViewHolderManager<TextHolder>() {
    override val layoutId: Int
        get() = R.layout.adapter_title_item

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return TitleCardViewHolder(parent.inflateView())
    }

    override fun bindViewHolder(data: TextHolder, holder: BaseViewHolder) {
        (holder as TitleCardViewHolder).run {
            lineNameTv.text = data.text
            // Set on every bind because holders are recycled.
            lineRedView.visibility = View.VISIBLE
        }
    }
}
