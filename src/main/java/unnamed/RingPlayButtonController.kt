/*
 * Shared play/pause button of the ring page. The update picks the pause icon while the current
 * controller's host is visible and the play icon otherwise, then shows the button. A tap pauses a
 * visible host or plays a hidden one. Play start and stop callbacks recycle the button so its icon
 * follows the playback state.
 */
package unnamed

import android.view.View
import android.widget.ImageButton

abstract class RingPlayButtonController(component: RingPlayComponent) : OperateButtonComponent(component), PlayControllerCallback {

    protected val component: RingPlayComponent = component

    init {
        // Registers itself with the current controller so onPlayStarted and onPlayStopped trigger recycle.
        setComponent(this)
    }

    final override fun getDrawableRes(index: Int): Int {
        return R.drawable.ring_play_selector
    }

    protected override fun updateButton(index: Int, button: ImageButton, data: CameraItem2?) {

        val controller = component.currentController
        // Without a controller the icon stays as it was, but the button is still shown; subclasses
        // may hide it afterwards.
        if (controller != null) {
            if (controller.isHostVisible) {
                button.setImageResource(R.drawable.ring_pause_selector)
            } else {
                button.setImageResource(R.drawable.ring_play_selector)
            }
        }

        button.visibility = View.VISIBLE
    }

    final override fun bindButton(index: Int, button: ImageButton, data: CameraItem2) {
        super.bindButton(index, button, data)
        // This cast is unchecked, so a controller of another type throws here; a null controller
        // makes the tap do nothing.
        val controller = component.currentController as PlayController3?
        if (controller != null && controller.isHostVisible) {
            controller.pause()
        } else {
            controller?.play()
        }
    }

    final override fun onPlayStarted() {
        recycle()
    }

    final override fun onPlayStopped() {
        recycle()
    }
}
