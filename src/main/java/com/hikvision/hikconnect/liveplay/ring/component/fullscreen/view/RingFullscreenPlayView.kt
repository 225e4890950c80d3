/*
 * Shows a button that switches the ring live view to fullscreen. Setting controller and the
 * onEnterFullscreen callback decide whether the button is visible. On click, the code compares the
 * controller's two video dimensions: one order gives the fragment a taller window ratio, and the
 * other asks the activity for landscape. Init must bind the component and set the content view
 * before it looks up the button.
 */
package com.hikvision.hikconnect.liveplay.ring.component.fullscreen.view

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment
import unnamed.AndroidpnLog
import unnamed.BaseComponent
import unnamed.FullscreenControllerCallback
import unnamed.R

/**
 * Shows the fullscreen button only when the controller reports non-zero videoHeight and
 * videoWidth.
 */
@SuppressLint("ViewConstructor")
class RingFullscreenPlayView(livePlayView: LivePlayView) : ComponentPlayView(livePlayView),
    FullscreenControllerCallback {
    /**
     * Shows the button without checking the video size.
     */
    override fun onEnterFullscreen() {
        findViewById<ImageButton>(R.id.fullscreen_button).visibility = View.VISIBLE
    }

    /**
     * Intentionally a no-op; the button is left as it is.
     */
    override fun onExitFullscreen() {
    }

    override fun onToggleFullscreen() {
    }

    /**
     * The button's visibility is recomputed each time a controller is assigned.
     */
    override var controller: BaseComponent?
        get() = super.controller
        set(value) {
            super.controller = value
            // With a null controller both sides compare null with 0, so the button becomes
            // visible.
            if (controller?.videoHeight != 0 && controller?.videoWidth != 0) {
                findViewById<ImageButton>(R.id.fullscreen_button).visibility = View.VISIBLE
            } else {
                findViewById<ImageButton>(R.id.fullscreen_button).visibility = View.GONE
            }
        }

    init {
        bindComponent(this)
        setContentView(R.layout.fullscreen_play_view)
        // Hidden until a controller with a video size is set.
        findViewById<ImageButton>(R.id.fullscreen_button).visibility = View.GONE
        findViewById<ImageButton>(R.id.fullscreen_button)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Throws ClassCastException if the hosting fragment is not a
                    // RingLivePlayFragment.
                    val fragment = component.fragment as RingLivePlayFragment
                    // Here videoWidth is read as the video height and videoHeight as the video
                    // width.
                    controller?.videoWidth?.let { videoHeight ->
                        controller?.videoHeight?.let { videoWidth ->
                            AndroidpnLog.logDebug(
                                "RingFullscreenPlayView",
                                "fullscreen click videoWidth : $videoWidth  videoHeight : $videoHeight"
                            )
                            // Example: controller videoWidth 1920 and videoHeight 1080 give local
                            // videoHeight 1920 > 1080, so the ratio is 1.78; swapped values
                            // request landscape instead.
                            if (videoHeight > videoWidth) {
                                fragment.setWindowRatio(videoHeight.toFloat() / videoWidth.toFloat())
                            } else {
                                fragment.activity?.requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
                            }
                            // Both branches pin the window to the top.
                            fragment.gravity = Gravity.TOP
                        }
                    }
                }
            })
    }

}
