/*
 * Overlay shown when live play is limited. It counts down a 5-second window and then asks the
 * controller to keep playback alive. show() stamps the start time and fires a tick on a
 * main-looper handler that re-posts itself each second while the view is visible. The button
 * instead rearms the controller's own timer for the limit or sleep interval.
 */
package com.hikvision.hikconnect.liveplay.base.component.limit.view

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import java.lang.ref.WeakReference
import unnamed.DeviceRepository
import unnamed.PlaybackTimeoutController
import unnamed.R

open class LimitPlayView(livePlay: LivePlayView) : ComponentPlayView(livePlay) {

    protected fun getController(): PlaybackTimeoutController? {
        return controller as PlaybackTimeoutController?
    }

    final override fun show() {
        super.show()
        startTime = SystemClock.elapsedRealtime()
        // Each show restarts the window, since refreshCountdown measures from startTime.
        timer.sendEmptyMessage(1)
    }

    final override fun hide() {
        super.hide()
        timer.removeMessages(1)
    }

    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    private class CountdownHandler(playView: LimitPlayView) : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            playViewRef.get()?.let {
                if (msg.what == 1) {
                    refreshCountdown(it)
                    if (it.visibility == View.VISIBLE) {
                        // Ticks stop once the view is no longer visible; the weak reference keeps
                        // a queued message from holding the view.
                        sendEmptyMessageDelayed(1, 1000)
                    }
                }
            }
        }
        private val playViewRef = WeakReference<LimitPlayView>(playView)
    }

    companion object {

        fun refreshCountdown(playView: LimitPlayView){
            val sleep = (playView.deviceCameraInfo?.deviceInfoEx?.getSleepTime() ?: 0) > 0
            // Remaining milliseconds, e.g. 1,200 ms after show gives 3,800, shown as (4) after
            // rounding.
            val countdown = 5 * 1000 - (SystemClock.elapsedRealtime() - playView.startTime)
            if(countdown > 0){
                if(!sleep){
                    // Limit seconds to whole minutes, defaulting to 300 s, i.e. 5; a 90 s limit
                    // shows 1.
                    var secs = (playView.deviceCameraInfo?.deviceInfoEx?.getLimitPlayTime() ?: 5 * 60) / 60 ;
                    val prompt = playView.context.getString(R.string.limit_prompt, secs.toString())
                    val text = prompt + "(" + Math.round(countdown / 1000.0f) + ")"
                    (playView.findCachedViewById(R.id.limit_text) as TextView).text = text
                }else{
                    (playView.findCachedViewById(R.id.limit_text) as TextView).setText(
                        R.string.sleep_mode)
                }
            }else{
                // Once the window is over, the tick sends keep-alive instead of updating the text.
                playView.getController()?.sendKeepAlive()
            }
        }
    }

    private val timer = CountdownHandler(this)
    /**
     * Declared above init so this initializer runs first; the init block already fills the cache.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private var startTime: Long = 0

    init {
        setContentView(R.layout.limit_play_view)
        (findCachedViewById(R.id.limit_button) as Button).setOnClickListener{
            it ->
            getController()?.let {
                it.pageComponent?.hideDevice(it.hostState)
                // Removed before any check, so an early return below leaves no timer armed.
                it.handler.removeMessages(1)
                val sleep = (it.hostState?.deviceInfoEx?.getSleepTime() ?: 0) > 0
                if(!sleep){
                    if(it.hostState == null || it.playInfo == null || (it.hostState!!.deviceInfoEx.getLimitPlayTime()) <= 0){
                        return@setOnClickListener
                    }
                    when(it.playInfo!!.getVideoLevel()){
                        3, 5 -> {
                            it.lastTickTime = SystemClock.elapsedRealtime();
                            // Only video levels 3 and 5 rearm the timer, e.g. a 300 s limit delays
                            // the message by 300,000 ms.
                            it.handler.sendEmptyMessageDelayed(1, it.hostState!!.deviceInfoEx.getLimitPlayTime() * 1000L);
                            return@setOnClickListener;
                        }
                    }
                } else {
                    it.lastTickTime = SystemClock.elapsedRealtime();
                    // Sleep mode rearms after sleep time minus 5 s, e.g. 60 s gives 55,000 ms, and
                    // asks the device to delay sleep.
                    it.handler.sendEmptyMessageDelayed(1, (it.hostState!!.deviceInfoEx.getSleepTime() - 5) * 1000L);
                    DeviceRepository.setDelaySleep(it.hostState?.deviceInfo?.getDeviceSerial()!!,it.hostState?.channelInfo?.getChannelNo()!!)
                    .asyncRemote(null);
                }
            }
        }
    }

}
