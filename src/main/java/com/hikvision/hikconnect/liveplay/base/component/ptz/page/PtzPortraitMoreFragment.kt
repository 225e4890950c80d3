/*
 * Shows the extra PTZ controls of the portrait PTZ screen and must be hosted by a
 * PtzPortraitFragment, whose session info picks which buttons appear and whose presenter receives
 * the commands. onViewCreated adds the fragment to the parent's components and to the presenter's
 * callbacks, and onDestroyView removes it from both, so the two always run as a pair. The focus,
 * zoom, iris and speed buttons share one PtzAbilityLayout, and each click sets that layout up with
 * its own icons, command pair and title. Clicks in that layout, site picks on its progress bar,
 * and the auto button all go to the controller found through the parent, and preset results update
 * the auto button.
 */
package com.hikvision.hikconnect.liveplay.base.component.ptz.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.liveplay.base.component.ptz.widget.IndexProgressBar
import com.hikvision.hikconnect.liveplay.base.component.ptz.widget.PtzAbilityLayout
import com.videogo.app.BaseFragment
import kotlinx.android.synthetic.main.ptz_portrait_more_layout.*
import unnamed.CameraItem2
import unnamed.PtzController
import unnamed.PtzControllerCallback
import unnamed.R

/**
 * Also acts as a presenter callback, and from those callbacks only onPresetResult does any work.
 */
class PtzPortraitMoreFragment : BaseFragment(), View.OnClickListener, PtzAbilityLayout.OnAbilityClickListener,
    PtzControllerCallback {
    /**
     * Read again from the parent on each access, and null when there is no parent or no session
     * info.
     */
    private val capability: CameraItem2?
        get() = (this.parentFragment as PtzPortraitFragment?)?.getSessionInfo()

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ptz_portrait_more_layout, container, false)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This cast throws if the fragment is not hosted by a PtzPortraitFragment.
        val parent = this.parentFragment as PtzPortraitFragment
        parent.components.add(this)
        parent.currentPresenter?.addCallback(this)
        // Each button follows its own flag, so a null capability hides all four.
        ptz_auto.visibility =
            (if (this.capability?.isLocal == true) View.VISIBLE else View.GONE)
        ptz_focal_length.visibility =
            (if (this.capability?.isTalkable == true) View.VISIBLE else View.GONE)
        ptz_focus.visibility =
            (if (this.capability?.isVoiceSupported == true) View.VISIBLE else View.GONE)
        ptz_aperture.visibility =
            (if (this.capability?.isLocal == true) View.VISIBLE else View.GONE)
        // With all three flags false the button row is hidden and the panel opens straight on the
        // speed bar, because the user has nothing else to pick.
        if (this.capability != null) {
            // No optional controls available: show the rotation speed panel directly
            if (!this.capability!!.isLocal && !this.capability!!.isTalkable && !this.capability!!.isVoiceSupported) {
                ptz_more_function_layout.visibility = View.GONE
                ptz_ability_layout.visibility = View.VISIBLE
                ptz_ability_layout.setTitleName(R.string.ptz_rotation_speed)
                ptz_ability_layout.setShowSpeedBar(true)
            }
        }
        // Without a controller the auto button starts deselected and the site starts at 5.
        ptz_auto.isSelected = findController()?.mirrorOn ?: false
        ptz_ability_layout.indexProgressBar.setCurrentSite(findController()?.flipMode ?: 5)
        // The listener looks up the controller on each click, so it uses whichever presenter the
        // parent holds at that moment.
        ptz_ability_layout.indexProgressBar
            .setOnGetSiteClickListener(SiteClickListener(this@PtzPortraitMoreFragment))
        ptz_ability_layout.setOnAbilityClickListener(this@PtzPortraitMoreFragment)
        ptz_auto.setOnClickListener(this@PtzPortraitMoreFragment)
        ptz_focal_length.setOnClickListener(this@PtzPortraitMoreFragment)
        ptz_focus.setOnClickListener(this@PtzPortraitMoreFragment)
        ptz_aperture.setOnClickListener(this@PtzPortraitMoreFragment)
        ptz_speed.setOnClickListener(
            this@PtzPortraitMoreFragment
        )
    }

    /**
     * Returns null when there is no parent or no presenter. The cast throws if a presenter exists
     * but is not a PtzController.
     */
    private fun findController(): PtzController? {
        return (this.parentFragment as PtzPortraitFragment?)?.currentPresenter as PtzController?
    }

    private class SiteClickListener(private val fragment: PtzPortraitMoreFragment) :
        IndexProgressBar.OnSiteClickListener {
        public override fun onSiteClick(index: Int) {
            val controller = fragment.findController()
            if (controller != null) {
                controller.setFlipMode(index)
            }
        }
    }

    /**
     * Focus, zoom, iris and speed act as exclusive toggles over the one panel: clicking the
     * selected button closes the panel, and clicking another reconfigures it.
     */
    public override fun onClick(view: View) {
        val id = view.id
        // Auto closes the panel and sends command 20 with the current mirrorOn value. Its own
        // selected state is set later, in onPresetResult, when the device reports back.
        if (id == R.id.ptz_auto) {
            ptz_ability_layout.visibility = View.GONE
            ptz_focus.isSelected = false
            ptz_focal_length.isSelected = false
            ptz_aperture.isSelected = false
            ptz_speed.isSelected = false
            val ptzController = findController()
            if (ptzController != null) {
                val isOpen = findController()?.mirrorOn ?: false
                ptzController.sendPtzCommand(20, isOpen, false)
            }
        } else if (id == R.id.ptz_focus) {
            if (ptz_focus.isSelected) {
                ptz_focus.isSelected = false
                ptz_ability_layout.visibility = View.GONE
                return
            }
            ptz_focus.isSelected = true
            ptz_focal_length.isSelected = false
            ptz_aperture.isSelected = false
            ptz_speed.isSelected = false
            ptz_ability_layout.visibility = View.VISIBLE
            ptz_ability_layout.setShowSpeedBar(false)
            ptz_ability_layout.setAddIcon(R.drawable.ptz_focal_b_selector)
            ptz_ability_layout.setMinusIcon(R.drawable.ptz_focal_s_selector)
            // Each panel gives the layout its own command pair: focus 14/15, zoom 9/10, iris
            // 16/17.
            ptz_ability_layout.setCommand(14, 15)
            ptz_ability_layout.setTitleName(R.string.kPtzFocus)
        } else if (id == R.id.ptz_focal_length) {
            if (ptz_focal_length.isSelected) {
                ptz_focal_length.isSelected = false
                ptz_ability_layout.visibility = View.GONE
                return
            }
            ptz_focus.isSelected = false
            ptz_focal_length.isSelected = true
            ptz_aperture.isSelected = false
            ptz_speed.isSelected = false
            ptz_ability_layout.visibility = View.VISIBLE
            ptz_ability_layout.setShowSpeedBar(false)
            ptz_ability_layout.setAddIcon(R.drawable.ptz_focal_length_s_selector)
            ptz_ability_layout.setMinusIcon(R.drawable.ptz_focal_length_b_selector)
            ptz_ability_layout.setCommand(9, 10)
            ptz_ability_layout.setTitleName(R.string.kPtzZoom)
        } else if (id == R.id.ptz_aperture) {
            if (ptz_aperture.isSelected) {
                ptz_aperture.isSelected = false
                ptz_ability_layout.visibility = View.GONE
                return
            }
            ptz_focus.isSelected = false
            ptz_focal_length.isSelected = false
            ptz_aperture.isSelected = true
            ptz_speed.isSelected = false
            ptz_ability_layout.visibility = View.VISIBLE
            ptz_ability_layout.setShowSpeedBar(false)
            ptz_ability_layout.setAddIcon(R.drawable.ptz_aperture_b_selector)
            ptz_ability_layout.setMinusIcon(R.drawable.ptz_aperture_s_selector)
            ptz_ability_layout.setCommand(16, 17)
            ptz_ability_layout.setTitleName(R.string.kPtzIris)
        } else if (id == R.id.ptz_speed) {
            if (ptz_speed.isSelected) {
                ptz_speed.isSelected = false
                ptz_ability_layout.visibility = View.GONE
                return
            }
            ptz_focus.isSelected = false
            ptz_focal_length.isSelected = false
            ptz_aperture.isSelected = false
            ptz_speed.isSelected = true
            ptz_ability_layout.visibility = View.VISIBLE
            ptz_ability_layout.setShowSpeedBar(true)
            ptz_ability_layout.setTitleName(R.string.ptz_rotation_speed)
        }
    }

    /**
     * Forwards the layout's command and start flag with false as the third argument, and does
     * nothing when there is no controller.
     */
    public override fun onAbilityClick(cmd: Int, start: Boolean) {
        val controller = findController()
        controller?.sendPtzCommand(cmd, start, false)
    }

    public override fun onPresetResult(opt: Int, result: Int) {
        // Only opt 20, the command the auto button sends, is handled. A result of 100 selects the
        // button and any other value deselects it.
        if (opt == 20) {
            val button = ptz_auto
            // The null check covers a result that arrives after the view is gone.
            if (button != null) {
                button.isSelected = result == 100
            }
        }
    }

    public override fun onDestroyView() {
        // Undoes the registration from onViewCreated so the parent and presenter stop reaching
        // this destroyed view.
        super.onDestroyView()
        (this.parentFragment as PtzPortraitFragment?)?.let {
            it.components.remove(this)
            it.currentPresenter?.removeCallback(this)
        }
    }

    /**
     * Start, stop and error events need no change here.
     */
    public override fun onPtzStopped() {
    }

    public override fun onPtzError() {
    }

    public override fun onPtzStarted() {
    }
}
