/*
 * Shows the quality dialog as a frameless sheet at the bottom of the screen. It spans the full
 * width and is only as tall as its options. The layout's close_button is returned as the close
 * view, so the parent's onClick dismisses the dialog when it is tapped.
 */
package com.hikvision.hikconnect.liveplay.base.component.quality.page

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import kotlinx.android.synthetic.main.quality_portrait_layout.*
import unnamed.R

class QualityPortraitFragment : QualityFragment() {
    override fun getOptionLayout(): ViewGroup {
        return option_layout
    }

    override fun getCloseView(): View? {
        return close_button
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.BottomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return layoutInflater.inflate(R.layout.quality_portrait_layout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The attributes are reassigned so that bottom gravity, full width and content height take
        // effect on the existing window.
        val lp = dialog!!.window!!.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = lp
    }

    override fun addOptionView(textRes: Int, listener: (View) -> Unit): TextView {
        val textView = super.addOptionView(textRes, listener)
        // The portrait text-color selector replaces the default color that the parent class leaves
        // on each option.
        textView.setTextColor(resources.getColorStateList(R.color.quality_text_selector))
        return textView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
