/*
 * Draws a TextHolder as a section title row. It inflates adapter_title_item into a
 * TitlePadViewHolder, writes the text into lineNameTv and makes lineLeftView visible.
 */
package com.hikvision.hikconnect.cameralist.home.pad.adapter.manager

import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.TitlePadViewHolder
import unnamed.R
import unnamed.TextHolder

/**
 *
 * @Description:  pad单列标题的布局管理器
 */
class TitlePadHolderManager :
    BasePadHolderManager<TextHolder, TitlePadViewHolder>() {

    override fun createViewHolder(parent: ViewGroup): TitlePadViewHolder {

        return TitlePadViewHolder(inflateView(parent))
    }

    /**
     * This replaces the base bind without calling it, so title rows are never resized to the
     * cached card width and height.
     */
    override fun bindViewHolder(data: TextHolder, holder: TitlePadViewHolder) {
        bindTitle(data, holder)
    }

    override fun getLayoutId(): Int = R.layout.adapter_title_item

    //绑定标题数据
    private fun bindTitle(text: TextHolder, holder: TitlePadViewHolder) {
        holder.lineNameTv.text = text.text
        holder.lineLeftView.visibility = View.VISIBLE
    }
}
