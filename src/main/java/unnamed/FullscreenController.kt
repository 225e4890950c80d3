/*
 * Relays play state as fullscreen events. A play start enters fullscreen, a stop exits and loading
 * toggles. Each event is rebroadcast to every registered callback. No handler messages are
 * consumed.
 */
package unnamed

import android.os.Message

/**
 * 全屏控制
 */
class FullscreenController(host: PlayerHost) : BaseComponent(host), FullscreenControllerCallback {

    override fun onInit() {
        super.onInit()
        setCallback(object : PlayStateListener {
            override fun onPlayStarted() {
                this@FullscreenController.onEnterFullscreen()
            }

            override fun onPlayStopped() {
                this@FullscreenController.onExitFullscreen()
            }

            override fun onLoading() {
                this@FullscreenController.onToggleFullscreen()
            }

            override fun onError(errorCode: Int) {}
            override fun onProgress(channelNo: Int) {}
            override fun onPlayStateChanged(previously: Boolean, current: Boolean) {}
        })
    }

    override fun onEnterFullscreen() {
        // Each registered callback must implement FullscreenControllerCallback, or the cast
        // throws. The same applies to the exit and toggle broadcasts.
        callbacks.forEach {
            (it as FullscreenControllerCallback).onEnterFullscreen()
        }
    }

    override fun onExitFullscreen() {
        callbacks.forEach {
            (it as FullscreenControllerCallback).onExitFullscreen()
        }
    }

    override fun onToggleFullscreen() {
        callbacks.forEach {
            (it as FullscreenControllerCallback).onToggleFullscreen()
        }
    }

    override fun handleMessage(what: Int, msg: Message): Boolean {
        return false
    }

}
