/*
 * Tracks an elapsed time for one window that returns to 0 whenever loading begins or playback
 * stops; it handles no messages.
 */
package unnamed

import android.os.Message

class TrafficController(host: PlayerHost) : BaseComponent(host) {

    /**
     * Starts at 0, and this class only ever resets it, never increases it.
     */
    var elapsedTime: Long = 0L

    override fun onInit() {
        super.onInit()
        setCallback(object : PlayStateListener {
            override fun onPlayStarted() {
            }

            override fun onLoading() {
                elapsedTime = 0
            }

            override fun onPlayStopped() {
                elapsedTime = 0
            }

            override fun onPlayStateChanged(isShowingOSD: Boolean, isShowingDeviceToast: Boolean) {
            }

            override fun onError(errorCode: Int) {
            }

            override fun onProgress(progress: Int) {
            }
        })
    }

    override fun handleMessage(what: Int, msg: Message): Boolean {
        return false
    }
}
