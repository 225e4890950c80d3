/*
 * Pins the main live-play host to top gravity and hides its operation bar while the fisheye
 * portrait view exists. When the view is destroyed, it restores centered gravity and shows the bar
 * again.
 */
package com.hikvision.hikconnect.liveplay.main.component.fisheye.page

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.hikvision.hikconnect.liveplay.base.component.fisheye.page.FisheyePortraitFragment
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment

/**
 * 主播放页-鱼眼-竖屏Fragment
 * **/
class MainFisheyePortraitFragment : FisheyePortraitFragment() {

    /**
     * Gravity is set before super runs. A null livePlayFragment skips every host call in this
     * class.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (livePlayFragment as MainLivePlayFragment?)?.gravity = Gravity.TOP
        super.onViewCreated(view, savedInstanceState)
        (livePlayFragment as MainLivePlayFragment?)?.hideOperationBar()
    }

    override fun onDestroyView() {
        (livePlayFragment as MainLivePlayFragment?)?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        super.onDestroyView()
        (livePlayFragment as MainLivePlayFragment?)?.showOperationBar()
    }
}
