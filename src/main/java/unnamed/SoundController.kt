/*
 * Exposes the host's sound switch and passes playback start and stop on to listeners as sound
 * opened and closed. The on/off value lives in the host, not here, so reading isSoundOn reflects
 * changes made anywhere else.
 */
package unnamed

import android.os.Message

open class SoundController(host: PlayerHost) : BaseComponent(host), SoundControllerCallback {

    val isSoundOn: Boolean
        get() = host.isSoundOn

    fun setSoundOn(open: Boolean) {
        host.isSoundOn = open
    }

    override fun onInit() {
        super.onInit()
        setCallback(object : PlayStateListener {
            override fun onPlayStarted() {
                onSoundOpened()
            }

            override fun onLoading() {
            }

            override fun onPlayStopped() {
                onSoundClosed()
            }

            override fun onPlayStateChanged(isShowingOSD: Boolean, isShowingDeviceToast: Boolean) {
            }

            override fun onError(errorCode: Int) {
            }

            override fun onProgress(progress: Int) {
            }
        })
    }

    override fun onSoundOpened() {
        // Every registered callback must implement SoundControllerCallback or the cast throws.
        for (callback: ControllerCallback in callbacks) {
            (callback as SoundControllerCallback).onSoundOpened()
        }
    }

    override fun onSoundClosed() {
        for (callback: ControllerCallback in callbacks) {
            (callback as SoundControllerCallback).onSoundClosed()
        }
    }

    /**
     * No messages are handled here, and returning false leaves them unclaimed.
     */
    override fun handleMessage(what: Int, msg: Message): Boolean {
        return false
    }
}
