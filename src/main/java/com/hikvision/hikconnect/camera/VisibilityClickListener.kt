/*
 * Forwards a toggle tap to the adapter's listener as toggleVisibility for this camera; it does
 * nothing while no listener is set.
 */
package com.hikvision.hikconnect.camera

import android.view.View
import com.videogo.camera.CameraInfoEx

class VisibilityClickListener(private val adapter: MultiChannelAdapter, private val cameraInfo: CameraInfoEx):View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.getListener()?.toggleVisibility(cameraInfo)
    }
}
