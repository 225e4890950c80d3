/*
 * Shared logic of the microphone mute toggle for the ring live-play page. The update shows the
 * button only once the call has left its initial state, and draws the mute or normal icon from the
 * intercom controller's isMuted flag. A tap flips that flag through setMuted, then redraws via
 * updateButton. That call dispatches to the orientation subclass, so its hiding rule is applied
 * again.
 */
package unnamed

import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment

abstract class MicrophoneButtonController(component: RingIntercomComponent) : OperateButtonComponent(component) {

    private val component: RingIntercomComponent = component

    final override fun getDrawableRes(index: Int): Int {
        return R.drawable.ring_microphone_normal
    }

    protected override fun updateButton(index: Int, button: ImageButton, data: CameraItem2?) {
        // If the fragment is of another type, visibility and icon are left untouched.
        if (component.fragment is RingLivePlayFragment) {
            val callState = (component.fragment as RingLivePlayFragment).callState
            if (callState == RingLivePlayFragment.initCallState) {
                button.visibility = View.GONE
                return
            } else {
                button.visibility = View.VISIBLE
                // This cast has no type check, so the current controller must be a
                // RingIntercomController at this point.
                val controller = component.currentController as RingIntercomController
                if (controller.isMuted) {
                    button.setImageResource(R.drawable.ring_microphone_mute)
                } else {
                    button.setImageResource(R.drawable.ring_microphone_normal)
                }
            }
        }
    }

    final override fun bindButton(index: Int, button: ImageButton, data: CameraItem2) {
        // Taps with any other controller, including none, do nothing.
        if (component.currentController is RingIntercomController) {
            val controller = component.currentController as RingIntercomController
            controller.setMuted(!controller.isMuted)
            updateButton(index, button, data)
        }
    }
}
