/*
 * Shows a play or pause icon for the manager's current player and toggles playback on tap. State
 * is read from the current controller cast to PlayController3. Play start and stop callbacks
 * refresh the icon.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import unnamed.PlayerHost.PlayerHostHelper.isPlaying
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

class PlayButtonController2(
        private val manager: PlayViewManager
) : WindowModeButtons<View>(manager), PlayControllerCallback {

    init {
        setComponent(this)
    }

    override fun updateButton(index: Int, view: View, cameraItem: CameraItem2?, windowMode: WindowMode) {
        view as ImageButton
        // The pause icon appears only when the camera is available and the current controller's
        // host is playing. A missing or unavailable camera gets the play icon and a disabled
        // button.
        if (cameraItem != null && cameraItem.isAvailable()) {
            val controller = manager.currentController as PlayController3?
            view.setImageResource(if (controller != null && controller.host.isPlaying()) R.drawable.pause_button_selector else R.drawable.play_button_selector)
            view.isEnabled = true
        } else {
            view.setImageResource(R.drawable.play_button_selector)
            view.isEnabled = false
        }
    }

    override fun createButton(context: Context, index: Int): View {
        return ImageButton(context).apply { setBackgroundDrawable(null) }
    }

    override fun onPlayStopped() {
        refresh()
    }

    override fun onPlayStarted() {
        refresh()
    }

    /**
     * Unlike the cached approach in the play-all button, this tap checks the playing state fresh.
     * With no current controller it logs the play event and does nothing else.
     */
    override fun updateView(index: Int, view: View, cameraItem: CameraItem2?) {
        val controller = manager.currentController as PlayController3?
        if (controller != null && controller.host.isPlaying()) {
            OblatixLog.log(AppUserActionEvent(110017))
            controller.pause()
        } else {
            OblatixLog.log(AppUserActionEvent(110001))
            controller?.play()
        }
    }
}
