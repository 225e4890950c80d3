/*
 * Quality controller that ties its play-state signals to the intercom. On init it subscribes its
 * own talk callback to the intercom component, and it unsubscribes that callback when callbacks
 * are cleared. It turns talk events into start, pause and stop signals for its listeners. Only
 * listeners that implement QualityCallback get those signals; any other listener in callbacks is
 * skipped.
 */
package unnamed

import com.hikvision.hikconnect.liveplay.common.ComponentKey

class HcQualityController(host: PlayerHost) : RemoteQualityController(host), QualityCallback {

    private var callback = object : IntercomControllerCallback {

        override fun onTalkStarted() {
        }

        override fun onTalkResumed() {
        }

        // A paused talk is reported as playback starting, and a finished talk is reported as a
        // pause, so listeners redraw in both cases.
        override fun onTalkPaused() {
            onStartPlay()
        }

        override fun onTalkFinished() {
            onPausePlay()
        }

        override fun onTalkStopped() {
            onStopPlay()
        }

    }

    /**
     * True only when the intercom component exists and is talking. QualityButton reads this to
     * hide itself during a talk.
     */
    fun isIntercomActive(): Boolean {
        val intercom = getComponent(ComponentKey.INTERCOM) as IntercomController?
        return intercom != null && intercom.talking
    }

    override fun onInit() {
        super.onInit()
        (getComponent(ComponentKey.INTERCOM) as IntercomController?)?.addCallback(callback)
    }

    override fun clearCallback() {
        super.clearCallback()
        (getComponent(ComponentKey.INTERCOM) as IntercomController?)?.removeCallback(callback)
    }

    override fun onStartPlay() {
        for (callback in callbacks) {
            if (callback is QualityCallback) {
                callback.onStartPlay()
            }
        }
    }

    override fun onStopPlay() {
        for (callback in callbacks) {
            if (callback is QualityCallback) {
                callback.onStopPlay()
            }
        }
    }

    override fun onPausePlay() {
        for (callback in callbacks) {
            if (callback is QualityCallback) {
                callback.onPausePlay()
            }
        }
    }

}
