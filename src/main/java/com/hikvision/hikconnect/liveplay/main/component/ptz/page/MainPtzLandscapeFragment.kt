/*
 * Hides the main live-play host's operation bar after the PTZ landscape view is built. Teardown
 * only defers to the base class and restores nothing.
 */
package com.hikvision.hikconnect.liveplay.main.component.ptz.page

import android.os.Bundle
import android.view.View
import com.hikvision.hikconnect.liveplay.base.component.ptz.page.PtzLandscapeFragment
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment

/**
 * 主播放页-云台-横屏Fragment
 * **/
class MainPtzLandscapeFragment : PtzLandscapeFragment() {

    /**
     * This runs after super, so the base view setup has finished first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (livePlayFragment as MainLivePlayFragment?)?.hideOperationBar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
