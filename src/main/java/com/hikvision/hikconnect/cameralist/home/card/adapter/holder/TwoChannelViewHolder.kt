/*
 * Shows two channels in one row by wrapping two sub-views in their own channel holders.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.R

class TwoChannelViewHolder(view: View) : BaseViewHolder(view) {

    /**
     * Each sub-view must contain every base channel id plus camera_name_tv, or construction
     * throws.
     */
    val channelItem1: ChildChannelViewHolder = ChildChannelViewHolder(view.findViewById(R.id.base_channel_item1))

    val channelItem2: ChildChannelViewHolder = ChildChannelViewHolder(view.findViewById(R.id.base_channel_item2))

}
