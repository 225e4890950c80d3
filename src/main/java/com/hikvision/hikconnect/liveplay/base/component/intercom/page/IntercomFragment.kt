/*
 * Shows the talk panel over live play and drives talking through the current presenter, cast as
 * IntercomController. onViewCreated sets the starting ring, button and label state from the
 * session info, then posts the ring sizing and attaches the close and push-to-talk listeners.
 * Subclasses supply the layout and the four views. Focus on the live play fragment is off while
 * this view exists.
 */
package com.hikvision.hikconnect.liveplay.base.component.intercom.page

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.liveplay.base.component.base.page.ComponentFragment
import com.videogo.util.Utils
import com.videogo.widget.RingView
import unnamed.IntercomController
import unnamed.R

abstract class IntercomFragment : ComponentFragment() {

    protected abstract fun getIntercomRing(): RingView?

    protected abstract fun getControlButton(): View

    protected abstract fun getCloseButton(): View

    protected abstract fun getIntercomText(): TextView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (livePlayFragment)?.setFocusableState(false)
        super.onViewCreated(view, savedInstanceState)
        // With no session info nothing below runs: the views keep their layout defaults and no
        // listeners are attached.
        val sessionInfo = getSessionInfo()

        if (sessionInfo != null) {
            // 判断是否是本地对讲
            if (sessionInfo.isLocal) {
                // 本地对讲，显示正在对讲
                getIntercomRing()?.visibility = View.VISIBLE
                // 本地对讲，取消播放按钮的点击事件
                getControlButton().isEnabled = false
                getIntercomText().setText(R.string.talking)
            } else {
                // 判断是否在对讲中
                if (sessionInfo.deviceInfoEx.getTalkStatus() == 1) {
                    // 正在对讲，显示正在对讲
                    getIntercomRing()?.visibility = View.VISIBLE
                    // 正在对讲，取消播放按钮的点击事件
                    getControlButton().isEnabled = false
                    getIntercomText().setText(R.string.talking)
                } else {
                    getIntercomRing()?.visibility = View.GONE
                    // Android calls a touch listener only on an enabled view, so disabling the
                    // button above also stops TalkTouchListener from toggling mute.
                    getControlButton().isEnabled = true
                    getIntercomText().setText(R.string.press_to_talk_release_to_listen)
                }
            }

            // Posted so it runs after layout, when the control button has a real height.
            getIntercomRing()?.post(RingPositioner(this))
            getCloseButton().setOnClickListener(ControlClickListener(this))
            getControlButton().setOnTouchListener(TalkTouchListener(this))
        }
    }

    override fun onDestroyView() {
        livePlayFragment?.setFocusableState(true)
        super.onDestroyView()
        // Cleared after teardown so a recreated view gets no references from the old hierarchy.
        clearViewCache()
    }

    override fun findViewById(id: Int): View? {
        // Lazily created cache keyed by id; a null lookup is stored but retried on the next call,
        // and null is returned while the fragment has no view.
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!![id]
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    private class RingPositioner(val fragment: IntercomFragment) : Runnable {
        override fun run() {
            // Radius is half the button height, e.g. a 120 px button gives 60, with 16 dp
            // converted to pixels as the second value.
            fragment.getIntercomRing()?.setRadius(
                fragment.getControlButton().height / 2.0f,
                Utils.dip2px(fragment.activity, 16.0f))
        }
    }

    private class ControlClickListener(val fragment: IntercomFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Talk is stopped only when a presenter is set; the fragment is removed either way.
            fragment.currentPresenter?.run {
                val presenter = this as IntercomController
                presenter?.stopTalk()
            }
            fragment.removeSelf()
        }
    }

    private class TalkTouchListener(val fragment: IntercomFragment) : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            when((event as MotionEvent).action){
                // Muting while held and unmuting on release gives push-to-talk; a cancelled
                // gesture is treated like a release, clearing the mute and hiding the ring.
                MotionEvent.ACTION_DOWN -> {
                    (fragment.currentPresenter as IntercomController?)?.setMuted(true)
                    fragment.getIntercomRing()?.visibility = View.VISIBLE
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    (fragment.currentPresenter as IntercomController?)?.setMuted(false)
                    fragment.getIntercomRing()?.visibility = View.GONE
                }
            }
            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still runs.
            return false
        }
    }

    private var viewCache: HashMap<Int, View?>? = null
}
