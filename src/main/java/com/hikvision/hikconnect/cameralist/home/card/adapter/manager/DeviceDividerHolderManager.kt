/*
 * Supplies the divider row for the card list: the adapter takes its layout id, createViewHolder
 * inflates it into a DeviceDividerViewHolder, and binding is left empty.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.manager

import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.DeviceDividerViewHolder
import unnamed.R

class DeviceDividerHolderManager : ViewHolderManager<Any, BaseViewHolder>() {


    override fun getLayoutId(): Int {
        return R.layout.card_adapter_device_divider
    }

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return DeviceDividerViewHolder(inflateView(parent))
    }

    /**
     * Nothing is bound, because every divider item shows the same fixed layout and carries no
     * per-item state.
     */
    override fun bindViewHolder(data: Any, holder: BaseViewHolder) {
    }
}
