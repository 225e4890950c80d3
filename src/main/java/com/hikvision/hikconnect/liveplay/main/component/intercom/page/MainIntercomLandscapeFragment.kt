/*
 * Hides the main live-play host's operation bar once the intercom landscape view is built.
 * Teardown only defers to the base class and restores nothing.
 */
package com.hikvision.hikconnect.liveplay.main.component.intercom.page

import android.os.Bundle
import android.view.View
import com.hikvision.hikconnect.liveplay.base.component.intercom.page.IntercomLandscapeFragment
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment

/**
 * 主播放页-对讲-横屏Fragment
 * **/
class MainIntercomLandscapeFragment : IntercomLandscapeFragment() {

    /**
     * This runs after super, so the base view setup has finished before the bar is hidden.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (livePlayFragment as MainLivePlayFragment?)?.hideOperationBar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
