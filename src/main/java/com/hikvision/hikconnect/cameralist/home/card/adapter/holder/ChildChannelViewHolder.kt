/*
 * Channel row holder that also exposes its root view and a camera name text.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.widget.TextView
import unnamed.R

class ChildChannelViewHolder(view: View) : BaseChannelViewHolder(view) {

    val rootView: View = view

    //摄像头名称
    val cameraNameText: TextView = rootView.findViewById(R.id.camera_name_tv)

}
