/*
 * Relays play-state events to registered PlayControllerCallback listeners once onInit has set its
 * listener. A loading event counts as started and a stop as stopped, while the listener's own
 * started event is ignored. play shows the host controls and pause releases the host.
 */
package unnamed

import android.os.Message

class PlayController3(host: PlayerHost) : BaseComponent(host),
    PlayControllerCallback {

    override fun onInit() {
        super.onInit()
        setCallback(object : PlayStateListener {
            override fun onPlayStarted() {
            }

            override fun onPlayStopped() {
                this@PlayController3.onPlayStopped()
            }

            override fun onError(error: Int) {

            }

            override fun onProgress(progress: Int) {

            }

            override fun onLoading() {
                // Started is reported on loading, before playback itself begins.
                this@PlayController3.onPlayStarted()
            }

            override fun onPlayStateChanged(playing: Boolean, buffering: Boolean) {

            }
        })
    }

    override fun handleMessage(what: Int, message: Message): Boolean {
        return false
    }

    fun play() {
        host.setControlsVisible(true)
    }

    fun pause() {
        host.onRelease()
    }

    override fun onPlayStarted() {
        // Each callback is cast to PlayControllerCallback, so all registered callbacks must
        // implement it.
        callbacks.forEach {
            (it as PlayControllerCallback).onPlayStarted()
        }
    }

    override fun onPlayStopped() {
        callbacks.forEach {
            (it as PlayControllerCallback).onPlayStopped()
        }
    }

}
