package unnamed

import android.os.Handler
import android.os.Message
import com.hikvision.hikconnect.liveplay.common.ComponentKey

/**
 * Closes the ring page when no hide happens within the timeout.
 */
class RingCountController(playerHost: PlayerHost) : BaseComponent<Int, Int, EmptyExtra, RootPlayView>(playerHost), IntercomControllerCallback {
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
        val controller: RingIntercomController? = component(ComponentKey.INTERCOM)
        controller?.addCallback(this)
    }

    override fun onHide() {
        // Hiding cancels the pending close. It is not re-posted until onInit runs again.
        handler.removeCallbacks(autoHangupTask)
    }

    override fun onDestroy2() {}

    override fun onPause() {}

    override fun onResume() {}

    override fun onDetach() {}

    override fun handleMessage(i: Int, message: Message): Boolean {
        return false
    }

}
