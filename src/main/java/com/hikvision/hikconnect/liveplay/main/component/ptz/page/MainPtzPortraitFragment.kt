/*
 * Adapts the main live-play host for the PTZ portrait page. The player is pinned to top gravity,
 * background_layout gets a top margin equal to the height of what removeCameraList() returns, and
 * sound, capture, record and zoom are the visible operations. onDestroyView restores centered
 * gravity, a zero margin and calls resetOperationBar.
 */
package com.hikvision.hikconnect.liveplay.main.component.ptz.page

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.liveplay.base.component.ptz.page.PtzPortraitFragment
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment
import unnamed.CaptureHolder
import unnamed.R
import unnamed.RecordComponent3
import unnamed.SoundComponent
import unnamed.ZoomComponent

/**
 * 主播放页-云台-竖屏fragment
 * **/
class MainPtzPortraitFragment : PtzPortraitFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (livePlayFragment as MainLivePlayFragment?)?.gravity = Gravity.TOP
        val bgLayout = requireView().findViewById<View>(R.id.background_layout)
        val bgMarginLayoutParams = bgLayout.layoutParams as ViewGroup.MarginLayoutParams
        val removeCameraList = (livePlayFragment as MainLivePlayFragment?)?.removeCameraList()
        // A null host or null result gives 0, so no offset is applied. A result 180 pixels high
        // becomes a 180 top margin.
        val i = removeCameraList?.height ?: 0
        bgMarginLayoutParams.topMargin = i
        (livePlayFragment as MainLivePlayFragment?)?.setVisibleOperations(
            SoundComponent::class,
            CaptureHolder::class,
            RecordComponent3::class,
            ZoomComponent::class
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (livePlayFragment as MainLivePlayFragment?)?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

        // This reads the same view onViewCreated offset so its margin can be cleared.
        val bgLayout = requireView().findViewById<View>(R.id.background_layout)
        val bgMarginLayoutParams = bgLayout.layoutParams as ViewGroup.MarginLayoutParams
        bgMarginLayoutParams.topMargin = 0

        (livePlayFragment as MainLivePlayFragment?)?.resetOperationBar()
    }
}
