/*
 * Direction-circle tab hosted inside PtzPortraitFragment. It reads the presenter and session from
 * the parent fragment on every access and maps circle directions the same way as the landscape
 * panel. It sends a command when a direction changes and again when it is released.
 */
package com.hikvision.hikconnect.liveplay.base.component.ptz.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.liveplay.base.component.ptz.widget.PtzControlCircle
import com.videogo.app.BaseFragment
import kotlinx.android.synthetic.main.ptz_portrait_control_layout.*
import unnamed.CameraItem2
import unnamed.PtzController
import unnamed.R

internal class PtzPortraitControlFragment : BaseFragment(), PtzControlCircle.DirectionListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ptz_portrait_control_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The circle is reset before the listener is attached and the direction mode is set.
        ptz_control_circle.resetDirection()
        ptz_control_circle.setDirectionListener(this)
        ptz_control_circle
                .setSupportEightDirection(ptzInfo?.isLocal == true)
    }

    override fun onDirectionChanged(direction: Int) {
        // -1 (unmapped) sends nothing; the second argument is false here and true in
        // onDirectionReleased.
        val mappedDirection = mapDirection(direction)
        if (mappedDirection != -1) {
            ptzController?.sendPtzCommand(mappedDirection, false, true)
        }
    }

    override fun onDirectionReleased(direction: Int) {
        val mappedDirection = mapDirection(direction)
        if (mappedDirection != -1) {
            ptzController?.sendPtzCommand(mappedDirection, true, true)
        }
    }

    /**
     * Same table as PtzLandscapeFragment.mapDirection, so edits must go into both; e.g. 3 gives 6
     * when local and 1 otherwise.
     */
    private fun mapDirection(direction: Int): Int {
        val isLocal = ptzInfo?.isLocal == true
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

    /**
     * Both getters cast parentFragment, so this fragment must sit under a PtzPortraitFragment or
     * have no parent; values are read fresh on each call.
     */
    private val ptzController: PtzController?
        get() = (parentFragment as PtzPortraitFragment?)?.currentPresenter as PtzController?

    private val ptzInfo: CameraItem2?
        get() = (parentFragment as PtzPortraitFragment?)?.getSessionInfo()
}
