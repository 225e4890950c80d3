/*
 * Toggles sound on the manager's current player and shows an open or closed speaker icon. A tap
 * flips the current SoundController's state and sets the icon at once. Sound opened and closed
 * callbacks refresh it as well.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

class SoundButtonController(
        private val manager: PlayViewManager
) :  WindowModeButtons<View>(manager), SoundControllerCallback {
    init {
        setComponent(this)
    }

    override fun updateView(i: Int, view: View, cameraItem: CameraItem2?) {
        view as ImageButton
        OblatixLog.log(AppUserActionEvent(110019))
        val controller = manager.currentController as SoundController?
        if (controller != null) {
            // The icon uses isSoundOn read after setSoundOn returns, so it matches whatever state
            // the controller reports at that point.
            controller.setSoundOn(!controller.isSoundOn)
            view.setImageResource(
                if (controller.isSoundOn)
                    R.drawable.live_sound_open_selector
                else
                    R.drawable.live_sound_off_selector
            )
        }
    }

    override fun updateButton(i: Int, view: View, cameraItem: CameraItem2?, windowMode: WindowMode) {
        view as ImageButton
        if (cameraItem != null) {
            val controller = manager.currentController as SoundController?
            view.setImageResource(if (controller?.isSoundOn == false) R.drawable.live_sound_off_selector else R.drawable.live_sound_open_selector)
            view.setEnabled(controller != null && controller.isHostActive)
        } else {
            view.setImageResource(R.drawable.live_sound_open_selector)
            view.setEnabled(false)
        }
    }

    override fun createButton(context: Context, i: Int): View {
        return ImageButton(context).apply { setBackgroundDrawable(null) }
    }

    override fun onSoundOpened() {
        refresh()
    }

    override fun onSoundClosed() {
        refresh()
    }
}
