/*
 * Subclasses ZoomPlayView and, once at construction, sets the scale_text label's margins to 60dp
 * top and 15dp on each side, converting dp to pixels with Utils.dip2px.
 */
package com.hikvision.hikconnect.liveplay.fullscreen.component.zoom.view

import android.view.ViewGroup
import android.widget.TextView
import com.hikvision.hikconnect.liveplay.base.component.zoom.view.ZoomPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.videogo.util.Utils
import unnamed.R

internal class FullscreenZoomPlayView(livePlayView: LivePlayView) : ZoomPlayView(livePlayView){
    init {
        findViewById<TextView>(R.id.scale_text).let {
            (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // The margins are changed on the label's existing params object.
                topMargin = Utils.dip2px(context, 60f)
                leftMargin = Utils.dip2px(context, 15f)
                rightMargin = Utils.dip2px(context, 15f)
            }
        }
    }
}
