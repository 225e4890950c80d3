/*
 * Drives one play-all or pause-all button across every player window of a play view manager. Each
 * refresh works out whether all eligible players are playing and stores the result. The next tap
 * reads that stored flag to decide whether to pause or play every controller. Play start and stop
 * callbacks trigger the refresh.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.liveplay.base.core.PlayStatus
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import unnamed.PlayerHost.PlayerHostHelper.isPlaying

class PlayAllButtonController(private val container: PlayViewManager) : WindowModeButtons<View>(container),
    PlayControllerCallback {

    /**
     * Written by updateButton and read by updateView, so a tap acts on the state from the last
     * refresh, not a fresh check.
     */
    private var allPlaying = false

    init {
        setComponent(this)
    }

    override fun updateButton(index: Int, view: View, cameraItem: CameraItem2?, windowMode: WindowMode) {
        view as ImageButton
        // Only active hosts that are not in ENCRYPT status count. With none, allPlaying is false
        // and the button is disabled.
        val playControllers = container.controllerMap.values.map { it as PlayController3 }.filter {
            it.isHostActive && it.host.playStatus != PlayStatus.ENCRYPT
        }
        allPlaying = playControllers.isNotEmpty() && playControllers.all { it.host.isPlaying() }
        view.setImageResource(if (allPlaying) R.drawable.pause_all_button_selector else R.drawable.play_all_button_selector)
        view.isEnabled = windowMode != WindowMode.ONE && cameraItem != null && playControllers.isNotEmpty()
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

    override fun updateView(index: Int, view: View, cameraItem: CameraItem2?) {
        OblatixLog.log(AppUserActionEvent(110018, container.windowMode.windowCount.toString()))
        val playControllers = container.controllerMap.values
        if (allPlaying) {
            // Pause and play go to every controller in the map, including inactive or ENCRYPT ones
            // left out of the state check.
            playControllers.map { it as PlayController3 }.forEach {
                it.pause()
            }
        } else {
            playControllers.map { it as PlayController3 }.forEach {
                it.play()
            }
        }
    }
}
