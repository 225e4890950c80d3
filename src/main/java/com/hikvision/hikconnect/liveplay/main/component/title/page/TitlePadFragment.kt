package com.hikvision.hikconnect.liveplay.main.component.title.page

import android.os.Bundle
import android.view.View
import com.videogo.widget.TitleBar
import unnamed.ResourceIds2

open class TitlePadFragment : TitlePortraitFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the portrait setup in super, so this semi-transparent black overrides any
        // background the parent applied to the same bar.
        requireView().findViewById<TitleBar>(ResourceIds2.Id.portrait_title_bar).setBackgroundColor(resources.getColor(ResourceIds2.Color.black_a60))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
