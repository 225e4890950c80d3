package com.hikvision.hikconnect.liveplay.main.component.title.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
    ): View = TitleBar(inflater.context).apply { id = R.id.portrait_title_bar }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TitleBar>(R.id.portrait_title_bar).addBackButton(View.OnClickListener {
            activity?.onBackPressed()
        })
    }
}
