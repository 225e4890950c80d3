/*
 * Base for the split-screen picker: subclasses supply the five layout buttons, and this class
 * wires their clicks, writes the chosen WindowMode to livePlayFragment and marks the matching
 * button selected. onViewCreated first syncs the selection with the current mode, then sets the
 * listeners. Each click logs a user action, sets the mode and then syncs the selection again.
 * Every button access is a safe call, so a layout missing a button is tolerated.
 */
package com.hikvision.hikconnect.liveplay.main.component.windowmode.page

import android.os.Bundle
import android.view.View
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.liveplay.base.component.base.page.ComponentFragment
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import unnamed.AppUserActionEvent
import unnamed.R

/**
 * 切换分屏fragment的基类
 */
abstract class WindowModeFragment : ComponentFragment(), View.OnClickListener {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Selection is synced before the listeners are attached, so the buttons show the existing
        // mode as soon as the view appears.
        updateSelection()
        oneWindowButton?.setOnClickListener(this)
        fourWindowButton?.setOnClickListener(this)
        nineWindowButton?.setOnClickListener(this)
        twelveWindowButton?.setOnClickListener(this)
        sixteenWindowButton?.setOnClickListener(this)
    }


    /**
     * Clears all five buttons first, so at most one stays selected after a mode change.
     */
    fun updateSelection() {
        oneWindowButton?.isSelected = false
        fourWindowButton?.isSelected = false
        nineWindowButton?.isSelected = false
        twelveWindowButton?.isSelected = false
        sixteenWindowButton?.isSelected = false

        // The elvis return leaves every button cleared when no live-play fragment is reachable;
        // DYNAMIC likewise ends with none selected.
        when (livePlayFragment?.windowMode ?: return) {
            WindowMode.ONE -> {
                oneWindowButton?.isSelected = true
            }
            WindowMode.FOUR -> {
                fourWindowButton?.isSelected = true
            }
            WindowMode.NINE -> {
                nineWindowButton?.isSelected = true
            }
            WindowMode.TWELVE -> {
                twelveWindowButton?.isSelected = true
            }
            WindowMode.SIXTEEN -> {
                sixteenWindowButton?.isSelected = true
            }
            // The floating page's free layout has no button.
            WindowMode.DYNAMIC -> {
            }
        }
    }

    /**
     * Each button may be null, and the code here reads them only through safe calls.
     */
    protected abstract val oneWindowButton: View?

    protected abstract val fourWindowButton: View?

    protected abstract val nineWindowButton: View?

    protected abstract val twelveWindowButton: View?

    protected abstract val sixteenWindowButton: View?

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Dispatch is by view id, so subclass buttons must carry the window_mode_* ids; any other id
     * changes no mode but still syncs the selection.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.window_mode_1 -> {
                OblatixLog.log(AppUserActionEvent(110012))
                livePlayFragment?.windowMode = WindowMode.ONE
            }

            R.id.window_mode_4 -> {
                OblatixLog.log(AppUserActionEvent(110013))
                livePlayFragment?.windowMode = WindowMode.FOUR
            }
            R.id.window_mode_9 -> {
                OblatixLog.log(AppUserActionEvent(110014))
                livePlayFragment?.windowMode = WindowMode.NINE
            }
            R.id.window_mode_12 -> {
                OblatixLog.log(AppUserActionEvent(110015))
                livePlayFragment?.windowMode = WindowMode.TWELVE
            }
            R.id.window_mode_16 -> {
                OblatixLog.log(AppUserActionEvent(110016))
                livePlayFragment?.windowMode = WindowMode.SIXTEEN
            }
        }
        // Selection is re-read from livePlayFragment rather than taken from the click, so it shows
        // the mode actually held after the assignment.
        updateSelection()
    }
}
