/*
 * Base for PTZ controllers. onInit registers a play-state listener that maps play start and stop
 * to onPtzStarted and onPtzStopped. Each event is relayed to registered PtzControllerCallback
 * listeners, and a stop also hides the page component. sendPtzCommand runs commands through
 * PtzRequester on a background pool, passing the player handler. handleMessage reads messages 122
 * and 123, tracks the mirror state and relays preset results or errors. Subclasses supply the flip
 * mode and the preset operations.
 */
package unnamed

import android.os.Message
import com.videogo.util.ThreadManager

abstract class PtzController(host: PlayerHost) : BaseComponent(host), PtzControllerCallback {
    /**
     * Read from the host on each access rather than cached.
     */
    protected val handler
        get() = host.playerHandler
    protected val ptzRequester = PtzRequester.getInstance()
    @JvmField
    var mirrorOn = false

    abstract val flipMode: Int

    final override fun onInit() {
        super.onInit()
        setCallback(object : PlayStateListener {
            override fun onPlayStarted() {
                onPtzStarted()
            }

            override fun onLoading() {

            }

            override fun onPlayStateChanged(playing: Boolean, buffering: Boolean) {

            }

            override fun onProgress(progress: Int) {

            }

            override fun onError(error: Int) {

            }

            override fun onPlayStopped() {
                onPtzStopped()
            }
        })
    }

    /**
     * 镜像旋转
     */
    abstract fun setFlipMode(mode: Int)

    abstract fun setPreset(preset: Int)
    abstract fun gotoPreset(preset: Int)
    abstract fun clearPreset(preset: Int)

    final override fun onPresetResult(message: Int, arg: Int) {
        callbacks.forEach {
            (it as PtzControllerCallback).onPresetResult(message, arg)
        }
    }

    final override fun onPtzStarted() {
        callbacks.forEach {
            (it as PtzControllerCallback).onPtzStarted()
        }
    }

    final override fun onPtzStopped() {
        (pageComponent as PageManager?)?.hidePage()
        callbacks.forEach {
            (it as PtzControllerCallback).onPtzStopped()
        }
    }

    final override fun onPtzError() {
        callbacks.forEach {
            (it as PtzControllerCallback).onPtzError()
        }
    }

    final override fun handleMessage(what: Int, message: Message): Boolean {
        when (what) {
            // PTZ operation succeeded
            122 -> {
                // Only command 20 updates the mirror state: arg2 100 sets mirrorOn true, any other
                // arg2 sets it false.
                if (message.arg1 == 20) {
                    mirrorOn = message.arg2 == 100
                }
                onPresetResult(message.arg1, message.arg2)
                AndroidpnLog.debug("PtzController", "预置点操作成功")
            }
            // PTZ operation failed, arg1 holds the error code
            123 -> {
                // The message shows arg1 in parentheses after the failure text; loading is not
                // hidden here.
                view.showLoadingMessage(context2.getString(R.string.video_intercom_operation_failed) + " (" + message.arg1 + ")")
                onPtzError()
                AndroidpnLog.debug("PtzController", "预置点操作失败" + message.arg1)
            }
        }
        // Returns false even for the two codes handled above.
        return false
    }

    /**
     * With tipsFail true, the loading indicator is neither shown nor hidden. action true sends 101
     * and false sends 100.
     */
    fun sendPtzCommand(command: Int, action: Boolean, tipsFail: Boolean) {
        if (!tipsFail) view.showLoading()
        ThreadManager.getBackgroundPool().submit(object : Runnable {
            override fun run() {
                // Example: with mirrorOn true, sendPtzCommand(5, true, false) sends command 20
                // with 101, then command 5 with 101, both with the current flipMode. Command 20
                // itself never gets the extra send.
                if (command != 20 && mirrorOn) {
                    ptzRequester.sendCommand(playInfo, handler, 20, 101, flipMode)
                }
                ptzRequester.sendCommand(playInfo, handler, command, if (action) 101 else 100, flipMode)
                if (!tipsFail) {
                    handler.post { view.hideLoading() }
                }
            }
        })
    }
}
