/*
 * Placeholder grid item: it inflates pad_adapter_blank into a plain BasePadViewHolder. Its empty
 * bindViewHolder replaces the base resize, so the blank keeps its layout size instead of the
 * cached card size.
 */
package com.hikvision.hikconnect.cameralist.home.pad.adapter.manager

import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.BasePadViewHolder
import unnamed.R

/**
 *
 * @Description:一个占位的item
 */
class BlankHolderManager :
    BasePadHolderManager<Any, BasePadViewHolder>() {

    override fun createViewHolder(parent: ViewGroup): BasePadViewHolder {

        return BasePadViewHolder(inflateView(parent))
    }


    override fun getLayoutId(): Int = R.layout.pad_adapter_blank

    //占位item不重置卡片大小
    override fun bindViewHolder(data: Any, holder: BasePadViewHolder) {}
}
