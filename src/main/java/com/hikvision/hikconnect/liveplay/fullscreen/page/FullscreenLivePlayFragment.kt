/*
 * LivePlayFragment for a single camera. newInstance packs the camera pair and a ratio into the
 * arguments, and onViewCreated reads them back. It then installs a FullscreenComponentManager, a
 * WindowModeLayoutManager and a LivePlayAdapter, and only after that hands over the camera list.
 */
package com.hikvision.hikconnect.liveplay.fullscreen.page

import android.os.Bundle
import android.view.View
import com.hikvision.hikconnect.liveplay.base.page.LivePlayAdapter
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.base.page.WindowModeLayoutManager
import com.videogo.pre.model.camera.SimpleDeviceCameraPair

/**
 * 全屏播放一个通道，窗口按 liveRatio（为 0 时按默认比例）显示
 */
class FullscreenLivePlayFragment : LivePlayFragment() {

    companion object {
        fun newInstance(deviceCameraPair: SimpleDeviceCameraPair, liveRatio: Float): FullscreenLivePlayFragment {
            val fragment = FullscreenLivePlayFragment()
            val arguments = Bundle()
            arguments.putParcelable("deviceCamera", deviceCameraPair)
            arguments.putFloat("liveRatio", liveRatio)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val deviceCameraPair = arguments?.getParcelable<SimpleDeviceCameraPair>("deviceCamera")
        // Missing fragment arguments or a missing key both read as 0, which leaves the layout
        // manager's own ratio in place.
        val liveRatio = arguments?.getFloat("liveRatio", 0f) ?: 0f
        setComponentManager(FullscreenComponentManager(this))
        val layoutManager = WindowModeLayoutManager(context!!)
        if (liveRatio != 0f) {
            layoutManager.customRatio = liveRatio
        }
        initLayout(layoutManager, LivePlayAdapter(context!!))
        // With no camera in the arguments, null is passed rather than an empty list.
        setCameraPairs(if (deviceCameraPair != null) listOf(deviceCameraPair) else null)
    }
}
