/*
 * Component fragment whose view is a FrameLayout holding only a TitleBar pinned to the top.
 * onViewCreated finds the bar by its id and gives it a back button that forwards to the activity's
 * back handling.
 */
package com.hikvision.hikconnect.liveplay.main.component.title.page

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.hikvision.hikconnect.liveplay.base.component.base.page.ComponentFragment
import com.videogo.widget.TitleBar
import unnamed.R

/**
 * 竖屏播放页面标题：返回按钮关闭页面
 */
open class TitlePortraitFragment : ComponentFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FrameLayout(inflater.context).apply {
        // the component layout gives each page the whole page: the bar keeps its own height at the top
        addView(TitleBar(inflater.context).apply { id = R.id.portrait_title_bar },
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // activity?. makes the tap do nothing once the fragment is detached; onBackPressed leaves
        // it to the activity whether to pop or close.
        view.findViewById<TitleBar>(R.id.portrait_title_bar).addBackButton(View.OnClickListener {
            activity?.onBackPressed()
        })
    }
}
