/*
 * Caches the views of a collection item, including a single background image and four numbered
 * background images next to a separate multi_background_layout group. The holder only finds these
 * views and sets no visibility or content, so choosing between the single image and the group is
 * left to the binding code.
 */
package com.hikvision.hikconnect.cameralist.home.pad.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import unnamed.R

class CollectionViewHolder(view: View) : BasePadViewHolder(view) {

    @JvmField val nameTv: TextView = view.findViewById(R.id.name_tv)
    @JvmField val shareIv: ImageView = view.findViewById(R.id.share_iv)
    @JvmField val settingIv: ImageView = view.findViewById(R.id.setting_iv)
    @JvmField val singleBackgroundIv: ImageView = view.findViewById(R.id.single_background_iv)
    @JvmField val oneBackgroundIv: ImageView = view.findViewById(R.id.one_background_iv)
    @JvmField val twoBackgroundIv: ImageView = view.findViewById(R.id.two_background_iv)
    @JvmField val threeBackgroundIv: ImageView = view.findViewById(R.id.three_background_iv)
    @JvmField val fourBackgroundIv: ImageView = view.findViewById(R.id.four_background_iv)
    @JvmField val multiBackgroundLayout: ViewGroup = view.findViewById(R.id.multi_background_layout)
    @JvmField val maskingIv: ImageView = view.findViewById(R.id.masking_iv)
}
