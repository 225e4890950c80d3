/*
 * Portrait PTZ panel that slides in from the bottom and switches between control, preset and more
 * tabs by replacing a child fragment in ptz_content_layout. The preset section appears only when
 * the session reports PTZ support. The first tab is selected once view setup has finished.
 */
package com.hikvision.hikconnect.liveplay.base.component.ptz.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.videogo.widget.CheckTextButton
import kotlinx.android.synthetic.main.ptz_portrait_layout.*
import unnamed.R

open class PtzPortraitFragment : PtzFragment(), View.OnClickListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ptz_portrait_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preset_divider.visibility = if (this.getSessionInfo()?.isPtzSupported == true) View.VISIBLE else View.GONE
        preset_layout.visibility = if (this.getSessionInfo()?.isPtzSupported == true) View.VISIBLE else View.GONE
        close_button.setOnClickListener(this)
        control_tab.setOnClickListener(this)
        preset_tab.setOnClickListener(this)
        more_tab.setOnClickListener(this)
        // Tab 0 is posted through handler rather than selected directly, so it runs after
        // onViewCreated returns; the host check in selectTab covers the case where the fragment is
        // detached by then.
        handler.post {
            selectTab(0)
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter) {
            AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom)
        } else {
            AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.close_button -> {
                removeSelf()

            }
            R.id.control_tab -> {
                selectTab(0)
            }
            R.id.preset_tab -> {
                selectTab(1)
            }
            R.id.more_tab -> {
                selectTab(2)
            }
        }
    }

    private fun selectTab(tabIndex: Int) {
        // With no host the fragment is not attached, and childFragmentManager cannot be used.
        if (host == null) {
            return
        }

        // Any index other than 0 or 1 falls back to the more tab.
        val childFragment = when (tabIndex) {
            0 -> PtzPortraitControlFragment()
            1 -> PtzPortraitPresetFragment()
            else -> PtzPortraitMoreFragment()
        }
        // Each call builds a new child fragment; commitAllowingStateLoss lets the replace proceed
        // even after state has been saved.
        childFragmentManager.beginTransaction()
                .replace(R.id.ptz_content_layout, childFragment)
                .commitAllowingStateLoss()

        // The selected tab is disabled so it cannot be clicked again, and only its indicator is
        // VISIBLE.
        tabViews.forEachIndexed { index, checkTextButton ->
            checkTextButton.isEnabled = index != tabIndex
        }

        indicatorViews.forEachIndexed { index, view ->
            view.visibility = if (index == tabIndex) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Order must match the indices used in selectTab and onClick: 0 control, 1 preset, 2 more.
     */
    private val tabViews: Array<CheckTextButton> by lazy {
        arrayOf(
            control_tab,
            preset_tab,
            more_tab)
    }

    private val indicatorViews: Array<View> by lazy {
        arrayOf(
            control_indicator,
            preset_indicator,
            more_indicator
        )
    }
}
