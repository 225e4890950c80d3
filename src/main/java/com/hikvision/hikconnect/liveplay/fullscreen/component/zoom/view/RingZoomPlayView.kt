/*
 * Subclasses ZoomPlayView and at construction sets the scale_text label's margins to 20dp top and
 * 15dp on each side, then draws its text in fake bold.
 */
package com.hikvision.hikconnect.liveplay.fullscreen.component.zoom.view

import android.view.ViewGroup
import android.widget.TextView
import com.hikvision.hikconnect.liveplay.base.component.zoom.view.ZoomPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.videogo.util.Utils
import unnamed.R

class RingZoomPlayView(livePlayView: LivePlayView) : ZoomPlayView(livePlayView) {
    init {
        findViewById<TextView>(R.id.scale_text).let {
            (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = Utils.dip2px(context, 20f)
                leftMargin = Utils.dip2px(context, 15f)
                rightMargin = Utils.dip2px(context, 15f)
            }
        }

        findViewById<TextView>(R.id.scale_text).apply {
            // Fake bold thickens the strokes through the label's Paint rather than switching
            // typeface.
            paint.isFakeBoldText = true
        }
    }


}
