/*
 * Shows the quality dialog as a frameless panel docked to the right edge. The panel is 300dp wide
 * and as tall as the screen. Options get the landscape text-color selector, and there is no close
 * view, so the parent class attaches no close listener.
 */
package com.hikvision.hikconnect.liveplay.base.component.quality.page

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.videogo.util.Utils
import kotlinx.android.synthetic.main.quality_landscape_layout.*
import unnamed.R

class QualityLandscapeFragment : QualityFragment() {
    override fun getOptionLayout(): ViewGroup {
        return option_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built, to take effect.
        setStyle(STYLE_NO_FRAME, R.style.CommonDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return layoutInflater.inflate(R.layout.quality_landscape_layout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The window attributes are changed after super.onActivityCreated, once the dialog has its
        // content. They must be reassigned for the new gravity and size to apply.
        val lp = dialog!!.window!!.attributes
        lp.gravity = Gravity.RIGHT
        lp.width = Utils.dip2px(activity, 300f)
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog!!.window!!.attributes = lp
    }

    /**
     * With no close view, this dialog is closed by a mode change, a compress choice, or other
     * dialog dismissal.
     */
    override fun getCloseView(): View? {
        return null
    }

    override fun addOptionView(textRes: Int, listener: (View) -> Unit): TextView {
        val textView = super.addOptionView(textRes, listener)
        // The color is applied after the parent class has built the option.
        textView.setTextColor(resources.getColorStateList(R.color.quality_landscape_text_selector))
        return textView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
