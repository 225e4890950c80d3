/*
 * Shows a button that leaves fullscreen. On click it asks for portrait if needed, resets the
 * fragment to the WindowMode.ONE ratio and pins the window to the top. Each time show runs, the
 * button moves to the top-right corner for portrait or the bottom-right corner otherwise.
 */
package com.hikvision.hikconnect.liveplay.ring.component.reducefullscreen.view

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment
import unnamed.R

class ReduceFullscreenPlayView(livePlayView: LivePlayView) : ComponentPlayView(livePlayView) {

    init {
        setContentView(R.layout.reduce_fullscreen_play_view)
        findViewById<ImageButton>(R.id.reduce_fullscreen_button)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val fragment = component.fragment as RingLivePlayFragment
                    // Configuration.ORIENTATION_PORTRAIT and SCREEN_ORIENTATION_PORTRAIT share the
                    // value 1, so the request is written only when portrait is not already
                    // requested.
                    fragment.activity?.let { activity ->
                        if (activity.requestedOrientation != Configuration.ORIENTATION_PORTRAIT) {
                            fragment.activity?.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
                        }
                    }
                    // Pairs with the window ratio that the fullscreen button sets.
                    fragment.setWindowRatio(WindowMode.ONE.ratio)
                    fragment.gravity = Gravity.TOP
                }
            })
    }

    /**
     * The gravity is changed on the existing params object, without calling setLayoutParams.
     */
    @SuppressLint("RtlHardcoded")
    override fun show() {
        super.show()
        findViewById<ImageButton>(R.id.reduce_fullscreen_button).run {
            // Throws if the button's parent does not give it FrameLayout params.
            val layoutParams = layoutParams as FrameLayout.LayoutParams
                // When the activity is null, the comparison is false and the button goes to the
                // bottom right.
                if (component.fragment.activity?.requestedOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    layoutParams.gravity = Gravity.TOP or Gravity.RIGHT
                } else {
                    layoutParams.gravity = Gravity.BOTTOM or Gravity.RIGHT
                }

        }
    }
}
