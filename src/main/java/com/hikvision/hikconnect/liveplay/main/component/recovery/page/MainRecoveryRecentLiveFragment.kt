/*
 * Locks the screen to portrait while the recent-live recovery view exists, then returns it to
 * sensor rotation. When the dialog closes, the parent's window grid is sized to the restored
 * channel count. A single window has its controllers activated 100 ms later.
 */
package com.hikvision.hikconnect.liveplay.main.component.recovery.page

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.liveplay.base.component.recovery.page.RecoveryRecentLiveFragment
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

/**
 * 主播放页-恢复最近预览Fragment
 * **/
class MainRecoveryRecentLiveFragment : RecoveryRecentLiveFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    override fun dismissDialog() {
        super.dismissDialog()
        // An empty channel list leaves the window mode and controllers untouched.
        if (presenter.channelItems.isNotEmpty()) {
            val size = presenter.channelItems.size
            // 1 channel gives ONE, 3 give FOUR, 7 give NINE, 10 give TWELVE, and 13 or more all
            // give SIXTEEN.
            val mode = when {
                size > 12 -> WindowMode.SIXTEEN
                size > 9 -> WindowMode.TWELVE
                size > 4 -> WindowMode.NINE
                size > 1 -> WindowMode.FOUR
                else -> WindowMode.ONE
            }
            (parentFragment as LivePlayFragment?)?.windowMode = mode
            // The mode is read back from the parent, so a null parent makes this false and nothing
            // is posted.
            if ((parentFragment as LivePlayFragment?)?.windowMode == WindowMode.ONE) {
                // 单窗口时延时100毫秒后激活控制器
                handler.postDelayed(
                    {
                        (parentFragment as LivePlayFragment?)?.setControllersActive(true)
                    },
                    100
                )
            }
        }
    }
}
