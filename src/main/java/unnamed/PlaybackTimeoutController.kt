/*
 * Arms a one-shot main-thread timeout when playback starts and calls onTimeout when it fires,
 * which shows the device through the page component. Stopping playback or clearing callbacks
 * cancels it. When the controller replaces an earlier one, the elapsed time since that one's start
 * shortens the delay set in onInit.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import java.lang.ref.WeakReference

/**
 * 限时播放控制器
 */
open class PlaybackTimeoutController(host: PlayerHost) : BaseComponent(host) {

    companion object {
        const val MSG_LIVE_TIME_OUT = 1
    }

    /**
     * 消息处理器
     */
    val handler = TimeoutHandler(this)

    /**
     * Elapsed-realtime mark of when the timer was armed. Playback stop resets it to 0, and 0 means
     * no inherited time.
     */
    var lastTickTime: Long = 0

    /**
     * Milliseconds already played under the previous controller. It is nonzero only if
     * onComponentChanged ran before onInit.
     */
    private var serverTimeOffset: Long = 0

    final override fun onInit() {
        super.onInit()
        setCallback(object : PlayStateListener {
            override fun onLoading() {}
            override fun onError(errorCode: Int) {}
            override fun onPlayStarted() {
                // Clears any pending timeout so a restart never leaves two armed.
                handler.removeMessages(MSG_LIVE_TIME_OUT)
                var limitTime = hostState?.deviceInfoEx?.getSleepTime() ?: 0
                // A positive sleep time wins. Otherwise a limit play time applies only at video
                // level 3 or 5.
                if (limitTime <= 0) {
                    if (hostState == null || playInfo == null) return
                    if (hostState!!.deviceInfoEx.getLimitPlayTime() <= 0) return
                    if ((playInfo!!.getVideoLevel() != 3) && (playInfo!!.getVideoLevel() != 5)) return
                    lastTickTime = SystemClock.elapsedRealtime()
                    // For example, a limit play time of 30 gives a delay of 30000 ms.
                    handler.sendEmptyMessageDelayed(MSG_LIVE_TIME_OUT, hostState!!.deviceInfoEx.getLimitPlayTime() * 1000L)
                } else {
                    lastTickTime = SystemClock.elapsedRealtime()
                    // 提前5秒触发超时
                    handler.sendEmptyMessageDelayed(MSG_LIVE_TIME_OUT, (hostState!!.deviceInfoEx.getSleepTime() - 5) * 1000L)
                }
            }

            override fun onPlayStopped() {
                lastTickTime = 0
                handler.removeMessages(MSG_LIVE_TIME_OUT)
                pageComponent?.hideDevice(hostState)
            }

            override fun onProgress(channelNo: Int) {}
            override fun onPlayStateChanged(previously: Boolean, current: Boolean) {}
        })
        if (isHostActive) {
            handler.removeMessages(MSG_LIVE_TIME_OUT)
            var limitTime = hostState?.deviceInfoEx?.getSleepTime() ?: 0
            if (limitTime <= 0) {
                if (hostState == null || playInfo == null) return
                if (hostState!!.deviceInfoEx.getLimitPlayTime() <= 0) return
                if ((playInfo!!.getVideoLevel() != 3) && (playInfo!!.getVideoLevel() != 5)) return
                // Same rules as onPlayStarted, minus the inherited time. For example, a 30 s limit
                // with a 12000 ms offset fires after 18000 ms.
                handler.sendEmptyMessageDelayed(MSG_LIVE_TIME_OUT, hostState!!.deviceInfoEx.getLimitPlayTime() * 1000L - serverTimeOffset)
            } else {
                // 提前5秒触发超时
                handler.sendEmptyMessageDelayed(MSG_LIVE_TIME_OUT, (hostState!!.deviceInfoEx.getSleepTime() - 5) * 1000L - serverTimeOffset)
            }
        }
    }

    fun sendKeepAlive() {
        host.onRelease()
    }

    protected open fun onTimeout() {
        pageComponent?.showDevice(hostState)
    }

    final override fun onComponentChanged(previously: BaseComponent) {
        super.onComponentChanged(previously)
        previously as PlaybackTimeoutController
        if (previously.lastTickTime > 0) {
            lastTickTime = previously.lastTickTime
            // With a previous tick 20000 ms ago, the offset is 20000, so a 60 s sleep time later
            // fires after 35000 ms.
            serverTimeOffset = SystemClock.elapsedRealtime() - previously.lastTickTime
        }
    }

    final override fun clearCallback() {
        super.clearCallback()
        // Drops the pending timeout so it cannot fire after the callbacks are cleared.
        handler.removeMessages(MSG_LIVE_TIME_OUT)
    }

    final override fun handleMessage(what: Int, msg: Message): Boolean {
        return false
    }

    class TimeoutHandler(host: PlaybackTimeoutController) : Handler(Looper.getMainLooper()) {

        /**
         * The weak reference lets a pending message outlive the controller. If the controller has
         * been collected, the message is ignored.
         */
        private val outer: WeakReference<PlaybackTimeoutController> = WeakReference(host)

        override fun handleMessage(msg: Message) {
            val host = outer.get()
            if (host != null) {
                when (msg.what) {
                    MSG_LIVE_TIME_OUT -> host.onTimeout()
                    else -> {}
                }
            }
        }
    }
}
