/*
 * Shows a portrait page indicator such as "2/5" for the live-play fragment and keeps it current.
 * It registers itself as a page listener when its view is created and unregisters when the view is
 * destroyed. refresh() recomputes the same text, and a gravity change to TOP asks the controller
 * to hide this page.
 */
package com.hikvision.hikconnect.liveplay.base.component.pagination.page

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.liveplay.base.component.base.page.ComponentFragment
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import kotlinx.android.synthetic.main.pagination_portrait_page.*
import unnamed.R

/**
 * 分页组件的竖屏面板。
 */
internal class PaginationPortraitFragment : ComponentFragment(), LivePlayFragment.PageListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pagination_portrait_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This registration is paired with removeListener in onDestroyView, so callbacks arrive
        // only while this view exists.
        livePlayFragment?.addListener(this)
        val livePlayFragment = livePlayFragment
        val indicatorText = pagination
        // Text shows only when there is more than one page and gravity is CENTER; e.g. pageIndex 0
        // with pageCount 3 gives "1/3", while a single page or any other gravity clears it.
        if (livePlayFragment != null
                && livePlayFragment.pageCount > 1
                && livePlayFragment.gravity == Gravity.CENTER) {
            indicatorText?.text = "${livePlayFragment.pageIndex + 1}/${livePlayFragment.pageCount}"
        } else {
            indicatorText?.text = ""
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        val livePlayFragment = livePlayFragment
        livePlayFragment?.removeListener(this)
    }

    override fun onGravityChanged(gravity: Int) {
        if (gravity == Gravity.TOP) {
            controller?.hidePage()
        }
    }

    override fun refresh() {
        super.refresh()

        val livePlayFragment = livePlayFragment
        val indicatorText = pagination
        // Same rule as in onViewCreated; a change to one belongs in both.
        if (livePlayFragment != null
                && livePlayFragment.pageCount > 1
                && livePlayFragment.gravity == Gravity.CENTER) {
            indicatorText?.text = "${livePlayFragment.pageIndex + 1}/${livePlayFragment.pageCount}"
        } else {
            indicatorText?.text = ""
        }
    }

}
