/*
 * Base binder for pad card holders. Each bind resizes the holder's parentLayout to the card width
 * and height held in the shared size cache, so the cache must be filled before cards bind.
 * Subclasses that override bindViewHolder without calling it skip this resize.
 */
package com.hikvision.hikconnect.cameralist.home.pad.adapter.manager

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.BasePadViewHolder
import com.hikvision.hikconnect.cameralist.home.pad.common.PadItemCardParamsCache

/**
 *
 * @Description: pad 设备卡片ViewHolder的基类ViewHolderManager
 */
abstract class BasePadHolderManager<DATA, VH : BasePadViewHolder> : ViewHolderManager<DATA, VH>() {


    override fun bindViewHolder(data: DATA, holder: VH) {

        //需要重置，卡片父布局的大小，基于pad的租换
        val padHomeLayoutParams = holder.parentLayout.layoutParams

        padHomeLayoutParams.height = PadItemCardParamsCache.getInstance().itemHeight
        padHomeLayoutParams.width = PadItemCardParamsCache.getInstance().itemWidth

        // Setting the params back makes the view request a layout with the new size.
        holder.parentLayout.layoutParams = padHomeLayoutParams

    }

}
