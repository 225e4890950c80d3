/*
 * Landscape title bar for a live-play component: it inflates its own layout and gives the bar a
 * back button that does not close the screen but asks the hosting activity to switch to portrait.
 */
package com.hikvision.hikconnect.liveplay.main.component.title.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.liveplay.base.component.base.page.ComponentFragment
import com.videogo.widget.TitleBar
import unnamed.R

class TitleLandscapeFragment : ComponentFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.title_landscape_layout,
        container,
        false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 添加返回按钮
        view.findViewById<TitleBar>(R.id.landscape_title_bar).addBackButton(View.OnClickListener {
            // activity is null once the fragment is detached, so a late tap does nothing;
            // otherwise the orientation request is what takes the page out of landscape.
            activity?.requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
