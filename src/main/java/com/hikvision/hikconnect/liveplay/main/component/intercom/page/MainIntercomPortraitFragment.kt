/*
 * Reshapes the main live-play host for the intercom portrait page. The player is pinned to the
 * top, content_layout is pushed down by the height of what removeCameraList() returns, and
 * capture, record and zoom are the operations left visible. onDestroyView undoes this by restoring
 * centered gravity, zeroing the margin and calling resetOperationBar.
 */
package com.hikvision.hikconnect.liveplay.main.component.intercom.page

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.liveplay.base.component.intercom.page.IntercomPortraitFragment
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment
import unnamed.CaptureHolder
import unnamed.R
import unnamed.RecordComponent3
import unnamed.ZoomComponent

/**
 * 主播放页-对讲-竖屏Fragment
 * **/
class MainIntercomPortraitFragment : IntercomPortraitFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (livePlayFragment as MainLivePlayFragment?)?.gravity = Gravity.TOP
        // The margin is written straight into the view's existing layout params object.
        val bgLayout = requireView().findViewById<ConstraintLayout>(R.id.content_layout)
        val bgMarginLayoutParams = bgLayout.layoutParams as ViewGroup.MarginLayoutParams
        val removeCameraList = (livePlayFragment as MainLivePlayFragment?)?.removeCameraList()
        // This falls back to 0 when the host or removeCameraList() is null, leaving the content
        // flush with the top. A result 240 pixels high becomes a 240 top margin.
        val i = removeCameraList?.height ?: 0
        bgMarginLayoutParams.topMargin = i
        (livePlayFragment as MainLivePlayFragment?)?.setVisibleOperations(
            CaptureHolder::class,
            RecordComponent3::class,
            ZoomComponent::class
        )
    }


    override fun onDestroyView() {
        super.onDestroyView()
        (livePlayFragment as MainLivePlayFragment?)?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

        // The view is looked up again here rather than kept in a field.
        val bgLayout = requireView().findViewById<ConstraintLayout>(R.id.content_layout)
        val bgMarginLayoutParams = bgLayout.layoutParams as ViewGroup.MarginLayoutParams
        bgMarginLayoutParams.topMargin = 0

        (livePlayFragment as MainLivePlayFragment?)?.resetOperationBar()
    }
}
