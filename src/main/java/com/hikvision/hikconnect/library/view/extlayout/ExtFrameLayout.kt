/*
 * FrameLayout that can hand its touch interception to a TouchInterceptor set through
 * setTouchEventListener. With no listener set, it behaves as a plain FrameLayout.
 */
package com.hikvision.hikconnect.library.view.extlayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import unnamed.TouchInterceptor

/**
 * 页面内容的根布局；页面按它测得的高度安排其余部分
 */
open class ExtFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var touchEventListener: TouchInterceptor? = null

    /**
     * The listener sees every touch first and may take it away from the children.
     */
    fun setTouchEventListener(listener: TouchInterceptor?) {
        touchEventListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // A true from the listener takes the gesture away from the children; false or a null
        // listener falls back to FrameLayout's own decision.
        return touchEventListener?.onInterceptTouchEvent(ev) == true || super.onInterceptTouchEvent(ev)
    }
}
