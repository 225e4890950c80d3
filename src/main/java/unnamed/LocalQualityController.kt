/*
 * Local-channel variant of the intercom-aware quality controller. It subscribes its talk callback
 * to the intercom component on init and removes it when callbacks are cleared. Talk pauses,
 * finishes and stops are relayed as start, pause and stop signals to its listeners.
 */
package unnamed

import com.hikvision.hikconnect.liveplay.common.ComponentKey

class LocalQualityController(host: PlayerHost) :
    LocalChannelQualityController(host), QualityCallback {

    private var callback = object :IntercomControllerCallback {

        override fun onTalkStarted() {
        }

        override fun onTalkResumed() {
        }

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
     * True only when the intercom component exists and is talking.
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
        // Every registered listener is cast to QualityCallback, so each one must implement it or
        // the cast throws ClassCastException.
        for (callback in callbacks) {
            (callback as QualityCallback).onStartPlay()
        }
    }

    override fun onStopPlay() {
        for (callback in callbacks) {
            (callback as QualityCallback).onStopPlay()
        }
    }

    override fun onPausePlay() {
        for (callback in callbacks) {
            (callback as QualityCallback).onPausePlay()
        }
    }
}
