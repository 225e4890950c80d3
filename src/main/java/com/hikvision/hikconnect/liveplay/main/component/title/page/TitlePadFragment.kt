/*
 * Pad variant of the portrait title: it keeps the parent's layout and setup, then paints the
 * parent's title bar with the black_a60 colour after super has built the view.
 */
package com.hikvision.hikconnect.liveplay.main.component.title.page

import android.os.Bundle
import android.view.View
import com.videogo.widget.TitleBar
import unnamed.R

open class TitlePadFragment : TitlePortraitFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TitleBar>(R.id.portrait_title_bar).setBackgroundColor(resources.getColor(R.color.black_a60))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
