/*
 * A horizontally scrolling ViewGroup with optional two-finger horizontal zoom, whose subclasses
 * supply the unscaled scroll range. onTouchEvent turns finger moves into drags once they pass the
 * touch slop, hands fast releases to a Scroller as flings, and changes scale while two fingers
 * spread. computeScroll then advances the fling frame by frame. Every path that changes scale or
 * position keeps scroll and scaledScroll consistent through scale and calls invalidate, so
 * subclasses can draw from these fields.
 */
package com.hikvision.hikconnect.library.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Scroller
import unnamed.AndroidpnLog
import kotlin.math.abs

abstract class BaseScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle){
    /**
     * Position in unscaled content units, kept equal to scaledScroll / scale by scrollByDelta and
     * the zoom branch.
     */
    protected var scroll : Int = 0
    /**
     * Position in scaled units, clamped to 0..getScaledScrollRange(). The Scroller's fling works
     * in these units.
     */
    protected var scaledScroll: Int = 0
    /**
     * Starts at 1.0 and changes only during a zoom gesture.
     */
    protected var scale = 1.0
    protected var dragging = false
    /**
     * Set by the first drag move. It stays true through a fling after the finger lifts, and
     * computeScroll clears it once the Scroller has finished.
     */
    protected var dragScrolling = false
    protected var zooming = false


    abstract fun getScrollRange(): Int

    var onScrollListener: OnScrollListener? = null

    /**
     * The range grows with the zoom, e.g. a range of 1000 at scale 1.5 gives 1500.
     */
    fun getScaledScrollRange(): Int{
        return (getScrollRange()*scale).toInt()
    }

    /**
     * Turning this off ends any zoom in progress. While it is false, two-finger moves are handled
     * as ordinary drags.
     */
    var scalable = false
        set(value) {
            field = value
            if (!value){
                stopZooming()
            }
        }

    private val scroller: Scroller = Scroller(context)
    private var velocityTracker: VelocityTracker? = null

    protected val touchSlop: Int
    protected val minimumVelocity: Int
    protected val maximumVelocity: Int

    /**
     * The pointer whose x drives dragging; lastX is its last x in pixels, and each move delta is
     * measured from it.
     */
    private var activePointerId = 0
    private var lastX = 0
    /**
     * The starting finger span divided by the scale at that moment, so that span over zoomSpan
     * reproduces the current scale.
     */
    private var zoomSpan = 0

    init {
        val viewConfiguration = ViewConfiguration.get(context)
        touchSlop = viewConfiguration.scaledTouchSlop
        minimumVelocity = viewConfiguration.scaledMinimumFlingVelocity
        maximumVelocity = viewConfiguration.scaledMaximumFlingVelocity
    }

    /**
     * Clamps, then derives scroll. With range 1500, scaledScroll 1450 and delta 100, scaledScroll
     * becomes 1500, and at scale 1.5 scroll becomes 1000. A zero delta returns without
     * invalidating.
     */
    private fun scrollByDelta(delta: Int){
        if (delta == 0){
            return
        }
        scaledScroll = (scaledScroll + delta).coerceAtMost(getScaledScrollRange()).coerceAtLeast(0)
        scroll = (scaledScroll/scale).toInt()
        invalidate()
    }

    open interface OnScrollListener{
    }

    /**
     * While a fling runs, this moves by the gap between the Scroller's x and scaledScroll and asks
     * for another frame. Once the fling ends with no finger dragging, it clears dragScrolling.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()){
            scrollByDelta(scroller.currX - scaledScroll)
            postInvalidateOnAnimation()
        }else if (!dragging && dragScrolling){
            stopDragScrolling()
        }
    }

    @SuppressLint("Recycle")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // The tracker is obtained lazily here and released by endDrag, so each gesture after a
        // finished drag gets a fresh one.
        if (velocityTracker == null){
            velocityTracker = VelocityTracker.obtain()
        }
        when(ev.actionMasked){
            MotionEvent.ACTION_DOWN ->{
                velocityTracker!!.clear()
                // A touch during a running fling catches it. The fling stops and dragging starts
                // at once, so the next move scrolls without waiting for the slop.
                dragging = !scroller.isFinished
                if (dragging){
                    parent?.requestDisallowInterceptTouchEvent(true)
                    scroller.abortAnimation()
                }
                lastX = ev.x.toInt()
                activePointerId = ev.getPointerId(0)
            }

            MotionEvent.ACTION_MOVE ->{
                if (scalable && ev.pointerCount == 2) {
                    val x1 = ev.getX(0)
                    val x2 = ev.getX(1)
                    if (!zooming) {
                        val span = x1 - x2
                        // Zoom begins only once the two fingers are more than touchSlop apart
                        // horizontally.
                        if (abs(span) > touchSlop) {
                            parent?.requestDisallowInterceptTouchEvent(true)
                            zooming = true
                            zoomSpan = (abs(span) / scale).toInt()
                        }
                    }
                    if (zooming) {
                        // Scale is the current finger span over zoomSpan (the starting span divided
                        // by the earlier scale), so 300px over 200px gives 1.5. While zooming, moves
                        // do not scroll.
                        scale = (abs(x1 - x2) / zoomSpan).toDouble()
                        // The unscaled position stays fixed while the scale changes, and
                        // scaledScroll is recomputed from it.
                        scaledScroll = (scroll * scale).toInt()
                        invalidate()
                        return true
                    }
                }
                val activePointerIndex = ev.findPointerIndex(activePointerId)
                // The active pointer is missing from this event, so the event is logged and left
                // unconsumed.
                if (activePointerIndex == -1){
                    AndroidpnLog.error(TAG, "Invalid pointerId=${activePointerId} in onTouchEvent")
                    return false
                }

                val x = ev.getX(activePointerIndex).toInt()
                var delta = lastX - x
                if (!dragging && abs(delta) > touchSlop){
                    parent?.requestDisallowInterceptTouchEvent(true)
                    dragging = true
                    // Taking off the slop stops a jump at drag start: a 30px move with a slop of 8
                    // scrolls 22px.
                    delta = if (delta > 0) delta - touchSlop else delta + touchSlop
                }
                if (dragging){
                    lastX = x
                    dragScrolling = true
                    scrollByDelta(delta)
                }
            }

            MotionEvent.ACTION_CANCEL ->{
                if (zooming){
                    stopZooming()
                }
                // A cancel ends the drag without any fling.
                if (dragging){
                    endDrag()
                    stopDragScrolling()
                }
            }

            MotionEvent.ACTION_UP ->{
                if (zooming){
                    stopZooming()
                }
                if (dragging){
                    // Velocity is in pixels per second, capped at maximumVelocity.
                    velocityTracker!!.computeCurrentVelocity(1000, maximumVelocity.toFloat())
                    val xvelocity = velocityTracker!!.getXVelocity(activePointerId).toInt()
                    if (abs(xvelocity) > minimumVelocity){
                        // The sign is flipped because a finger moving left (negative velocity)
                        // should raise the scroll position.
                        val velocity = -xvelocity
                        // A fling starts only if it has room to move, not backward from 0 and not
                        // forward from the range end. dragScrolling stays set, and computeScroll
                        // clears it once the Scroller finishes.
                        if ((scaledScroll > 0 || velocity > 0) && (scaledScroll < getScaledScrollRange() || velocity < 0)) {
                            scroller.fling(scaledScroll, 0, velocity, 0, 0, getScaledScrollRange(), 0, 0)
                            postInvalidateOnAnimation()
                        }
                        endDrag()
                    }else{
                        endDrag()
                        stopDragScrolling()
                    }
                }
            }

            MotionEvent.ACTION_POINTER_UP ->{
                // Extracts the index of the lifted pointer from the action bits.
                val pointerIndex = (ev.action and MotionEvent.ACTION_POINTER_INDEX_MASK) shr MotionEvent.ACTION_POINTER_INDEX_SHIFT
                val pointerId = ev.getPointerId(pointerIndex)
                if (pointerId == activePointerId){
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    val newPointerIndex = if (pointerIndex == 0) 1 else 0
                    lastX = ev.getX(newPointerIndex).toInt()
                    //set activePointerId as the new PointerId
                    activePointerId = ev.getPointerId(newPointerIndex)
                    velocityTracker?.clear()
                }
                // Re-reads lastX for the active pointer, so the next move's delta starts from
                // where that finger is now.
                lastX = ev.getX(ev.findPointerIndex(activePointerId)).toInt()
                // During this event the lifting finger is still counted, so fewer than 3 means
                // fewer than two fingers remain and the zoom ends.
                if (zooming && ev.pointerCount < 3){
                    stopZooming()
                }
            }

            MotionEvent.ACTION_POINTER_DOWN ->{
                val index = ev.actionIndex
                // A newly placed finger becomes the active pointer, so dragging follows the newest
                // finger.
                lastX = ev.getX(index).toInt()
                activePointerId = ev.getPointerId(index)
            }

        }
        // The event is added after handling, so a down is recorded after the clear. Returning true
        // keeps the rest of the gesture coming here.
        velocityTracker?.addMovement(ev)
        return true
    }

    /**
     * Also releases the velocity tracker; the next touch obtains a new one.
     */
    private fun endDrag(){
        dragging = false
        velocityTracker?.recycle()
        velocityTracker = null
    }

    private fun stopDragScrolling(){
        if (dragScrolling){
            dragScrolling = false
        }
    }

    private fun stopZooming(){
        if (zooming){
            zooming = false
        }
    }

    companion object{
        private val TAG = BaseScrollView::class.java.simpleName
    }
}
