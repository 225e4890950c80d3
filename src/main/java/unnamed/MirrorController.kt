/*
 * Turns player play-state events into mirror events. Once onInit registers a PlayStateListener, a
 * started play calls onMirrorOn and a stopped play calls onMirrorOff. Each event is relayed to
 * every registered callback. PtzFlipTask runs the blocking flip request against the host's device
 * and camera info, then posts the outcome and the hiding of the loading indicator to the player
 * handler.
 */
package unnamed

import android.os.Message
import com.videogo.exception.CASClientSDKException

class MirrorController(host: PlayerHost) : BaseComponent(host),
    MirrorControllerCallback {
    private val ptzManager = DeviceControl.getInstance()

    /**
     * Nothing is relayed until this runs; error, progress, loading and state-change events are
     * ignored.
     */
    override fun onInit() {
        super.onInit()
        setCallback(object : PlayStateListener {
            override fun onPlayStarted() {
                onMirrorOn()
            }

            override fun onPlayStopped() {
                onMirrorOff()
            }

            override fun onError(error: Int) {

            }

            override fun onProgress(progress: Int) {

            }

            override fun onLoading() {

            }

            override fun onPlayStateChanged(playing: Boolean, buffering: Boolean) {

            }
        })
    }

    override fun onMirrorOn() {
        // Each registered callback is cast to MirrorControllerCallback, so every callback in the
        // list must implement it.
        callbacks.forEach {
            (it as MirrorControllerCallback).onMirrorOn()
        }
    }

    override fun onMirrorOff() {
        callbacks.forEach {
            (it as MirrorControllerCallback).onMirrorOff()
        }
    }

    override fun handleMessage(what: Int, message: Message): Boolean {
        return false
    }

    /**
     * Meant for a background thread: displayControl blocks, and all view updates are posted to
     * playerHandler.
     */
    class PtzFlipTask(private val controller: MirrorController, private val mirror: String) :
        Runnable {
        /**
         * When hostState is null, displayControl receives nulls for both infos. Only
         * CASClientSDKException is caught. On either path the hideLoading post is queued after the
         * outcome post, so the handler runs them in that order.
         */
        override fun run() {
            try {
                controller.ptzManager.displayControl(
                    controller.hostState?.deviceInfoEx,
                    controller.hostState?.cameraInfoEx, mirror
                )

                controller.host.playerHandler.post {
                    controller.view.showMessageRes(R.string.set_ptz_flip_success)
                }
            } catch (e: CASClientSDKException) {
                controller.host.playerHandler.post {
                    controller.view.showLoadingMessage(
                        controller.context2.getString(R.string.set_ptz_flip_fail) + " (" + e.errorCode + ")"
                    )
                }
            }
            controller.host.playerHandler.post {
                controller.view.hideLoading()
            }
        }

    }
}
