/*
 * Landscape PTZ panel: the direction circle sends PTZ commands through the presenter while held
 * and again on release, and the ability layout sends its own commands. Each of the two hides the
 * other while in use. Whether the session is local decides eight-direction support and how circle
 * directions map to commands.
 */
package com.hikvision.hikconnect.liveplay.base.component.ptz.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.liveplay.base.component.ptz.widget.PtzAbilityLandscapeLayout
import com.hikvision.hikconnect.liveplay.base.component.ptz.widget.PtzControlLandscapeCircle
import kotlinx.android.synthetic.main.ptz_landscape_layout.*
import unnamed.PtzController
import unnamed.R

open class PtzLandscapeFragment : PtzFragment(), View.OnClickListener, PtzAbilityLandscapeLayout.OnLandscapeAbilityClickListener,
        PtzControlLandscapeCircle.DirectionListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ptz_landscape_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super runs first, so PtzFragment's focus and device setup happen before this wiring.
        super.onViewCreated(view, savedInstanceState)

        close_button.setOnClickListener(this)

        ptz_control_circle.setDirectionListener(this)
        // Eight directions are offered only for local sessions, matching the extra cases in
        // mapDirection.
        ptz_control_circle
                .setSupportEightDirection(getSessionInfo()?.isLocal == true)

        if (getSessionInfo()?.isTalkable == true) {
            ptz_ability_layout.visibility = View.VISIBLE
        } else {
            ptz_ability_layout.visibility = View.GONE
        }
        ptz_ability_layout.setCommand(9, 10)
        ptz_ability_layout
                .setOnAbilityClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.close_button -> {
                removeSelf()
            }
        }
    }

    override fun onDirectionChanged(direction: Int) {
        // The ability layout stays hidden while a direction is held and is restored on release by
        // the same isTalkable rule as in onViewCreated.
        ptz_ability_layout.visibility = View.GONE

        val mappedDirection = mapDirection(direction)
        // The cast needs currentPresenter to be a PtzController or null; -1 means an unmapped
        // circle value, so nothing is sent.
        if (mappedDirection != -1) {
            (currentPresenter as PtzController?)?.sendPtzCommand(mappedDirection, false, true)
        }
    }

    override fun onDirectionReleased(direction: Int) {
        if (getSessionInfo()?.isTalkable == true) {
            ptz_ability_layout.visibility = View.VISIBLE
        } else {
            ptz_ability_layout.visibility = View.GONE
        }

        val mappedDirection = mapDirection(direction)
        if (mappedDirection != -1) {
            (currentPresenter as PtzController?)?.sendPtzCommand(mappedDirection, true, true)

        }
    }
    
    /**
     * The circle is VISIBLE when start is true and INVISIBLE (keeping its space) when false;
     * ability commands pass false as the third argument, where direction commands pass true.
     */
    override fun onAbilityClick(type: Int, start: Boolean) {
        ptz_control_circle.apply {
            visibility = if (start) View.VISIBLE else View.INVISIBLE
        }

        (currentPresenter as PtzController?)?.sendPtzCommand(type, start, false)
    }

    /**
     * Maps circle directions 0..7 to command values, and odd inputs depend on isLocal: e.g. 1
     * gives 7 when local and 1 otherwise, and 5 gives 4 or 0. Anything outside 0..7 gives -1.
     */
    private fun mapDirection(direction: Int): Int {
        val isLocal = getSessionInfo()?.isLocal == true
        return when (direction) {
            0 -> 3
            1 -> if (isLocal) {
                7
            } else {
                1
            }
            2 -> 1
            3 -> if (isLocal) {
                6
            } else {
                1
            }
            4 -> 2
            5 -> if (isLocal) {
                4
            } else {
                0
            }
            6 -> 0
            7 -> if (isLocal) {
                5
            } else {
                0
            }
            else -> -1
        }
    }
}
