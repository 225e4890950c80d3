/*
 * Overlay on a LivePlayView that blinks the record icon while shown. show starts a main-looper
 * handler chain that toggles the icon and re-posts itself every second. hide removes the pending
 * message, which ends the chain.
 */
package com.hikvision.hikconnect.liveplay.base.component.record.view

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import java.lang.ref.WeakReference
import unnamed.R

open class RecordPlayView constructor(livePlayView: LivePlayView): ComponentPlayView(livePlayView){

    /**
     * Created lazily on the first show, and it holds the view only weakly so that pending messages
     * do not keep the view alive.
     */
    private val handler by lazy { InnerHandler(this) }

    private val layerLevel2 = 10

    init {
        setContentView(R.layout.record_play_view)
    }

    override val layerLevel: Int get() {
        return layerLevel2
    }

    final override fun show(){
        super.show()
        handler.sendEmptyMessage(1)
    }

    final override fun hide(){
        super.hide()
        handler.removeMessages(1)
    }

    private class InnerHandler(playView: RecordPlayView) : Handler(Looper.getMainLooper()) {

        private val viewRef: WeakReference<RecordPlayView> = WeakReference(playView)

        override fun handleMessage(msg: Message) {
            val playView = viewRef.get()
            // Once the view has been collected, no new message is sent and the chain stops.
            if (playView != null && msg.what == 1) {
                toggleRecordIcon(playView)
                sendEmptyMessageDelayed(1, 1000)
            }
        }

    }

    companion object {
        fun toggleRecordIcon(view: RecordPlayView) {
            val recordIcon = view.findViewById<ImageView>(R.id.record_icon)
            // For example, a VISIBLE icon becomes GONE and turns VISIBLE on the next tick, so the
            // icon blinks with a two-second period.
            val needShow = view.findViewById<ImageView>(R.id.record_icon).visibility == View.VISIBLE
            recordIcon.visibility = if (needShow) View.GONE else View.VISIBLE
        }
    }
}
