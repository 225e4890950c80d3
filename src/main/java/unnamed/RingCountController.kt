package unnamed

import android.os.Handler
import android.os.Message
import com.hikvision.hikconnect.liveplay.common.ComponentKey

/**
 * Closes the ring page when no talk is established within the timeout.
 */
class RingCountController(playerHost: PlayerHost) : BaseComponent(playerHost), IntercomControllerCallback {
    private val handler = Handler()
    private val autoHangupTask = Runnable {
        pageComponent?.fragment?.activity?.finish()
    }

    override fun onInit() {
        super.onInit()
        // Close the page after 30 seconds
        handler.removeCallbacks(autoHangupTask)
        // The delay is 30000 ms, which is 30 s.
        handler.postDelayed(autoHangupTask, 30000)
        val controller: RingIntercomController? = getComponent(ComponentKey.INTERCOM)
        controller?.addCallback(this)
    }

    override fun onTalkPaused() {
        // An established talk cancels the pending close. It is not re-posted until onInit runs again.
        handler.removeCallbacks(autoHangupTask)
    }

    override fun onTalkResumed() {}

    override fun onTalkStarted() {}

    override fun onTalkStopped() {}

    override fun onTalkFinished() {}

    override fun handleMessage(what: Int, message: Message): Boolean {
        return false
    }

}
