/*
 * Lays out live-play child views as a horizontally paged set of windows, draws a border around
 * each child, and lets the user long-press a highlighted child to drag it onto another child to
 * swap them, or onto a bar at the top to delete it. Touches go through dispatchTouchEvent, which
 * feeds a gesture detector; its long press hands events to a ViewDragHelper, and the release logic
 * asks the Adapter subclass to swap or remove items. Scroll callbacks keep pageIndex in step with
 * the layout manager's scrollX and snap partial scrolls to a page boundary. Every pageIndex write
 * notifies the PageChangeListeners. The layout manager must be a LivePlayLayoutManager, and
 * inDeleteZone is computed in draw and read when the drag ends.
 */
package com.hikvision.hikconnect.liveplay.base.page

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Region
import android.support.annotation.Px
import android.support.v4.view.GestureDetectorCompat
import android.support.v4.widget.ViewDragHelper
import android.support.v7.widget.ExViewHolder
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.videogo.util.Utils

import unnamed.AndroidpnLog
import unnamed.AppUserActionEvent
import unnamed.R

class LivePlayLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    /**
     * Changing the mode forwards it to a WindowModeLayoutManager when that is the layout manager,
     * and always requests a new layout. Setting the same value again does nothing.
     */
    var windowMode = WindowMode.ONE
        set(value) {
            if (field != value) {
                field = value

                if (layoutManager is WindowModeLayoutManager && value != WindowMode.DYNAMIC) {
                    if (value == WindowMode.DYNAMIC) {
                        throw IllegalArgumentException()
                    } else {
                        (layoutManager as WindowModeLayoutManager).windowMode = value
                    }
                }

                requestLayout()
            }
        }

    /**
     * In DYNAMIC mode the count follows the children actually attached; every other mode reports
     * its fixed count.
     */
    val windowCount: Int
        get() = if (windowMode == WindowMode.DYNAMIC) childCount else windowMode.windowCount

    /**
     * Counts the attached LivePlayView children whose playController reports isFullScreen() as
     * true. Children with a null controller are not counted.
     */
    val playWindowCount: Int
        get() {
            var count = 0
            for(i in 0 until childCount){
                val view = getChildAt(i)
                if(view is LivePlayView){
                    if(view.playController?.isFullScreen()==true){
                        count++
                    }
                }
            }
            return count
        }

    /**
     * Every write, even of the same value, resets customRatio on a WindowModeLayoutManager to
     * Float.MIN_VALUE and calls each PageChangeListener with the new index.
     */
    var pageIndex = 0
        private set(value) {
            field = value

            if (layoutManager is WindowModeLayoutManager) {
                (layoutManager as WindowModeLayoutManager).customRatio = Float.MIN_VALUE
            }
            pageChangeListeners.forEach {
                it.onPageChanged(pageIndex)
            }
        }

    /**
     * Reserves padding on every side of each child and paints that ring, so children look framed.
     */
    private val itemDecoration = object : ItemDecoration() {

        val blackPaint = Paint().apply {
            color = Color.BLACK
        }

        val accentPaint = Paint()

        init {
            accentPaint.color = context.resources.getColor(R.color.c3)
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
            // Equal offsets on all four sides, matching the padding handed to the layout manager
            // in setLayoutManager.
            outRect.set(padding, padding, padding, padding)
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: State) {
            for (i in 0 until parent.childCount) {
                drawHighlight(c, parent.getChildAt(i))
            }
        }

        // Repaints the border of the child held by the drag helper after the children are drawn,
        // so its frame stays visible above the children it passes over.
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: State) {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                if (child == (parent as LivePlayLayout).viewDragHelper.capturedView) {
                    drawHighlight(c, child)
                }
            }
        }

        // The first clip limits drawing to the padded frame, and the DIFFERENCE clip removes the
        // child's own rectangle. drawPaint therefore fills only the border ring, using the accent
        // colour when the adapter marks the item highlighted and black otherwise.
        private fun drawHighlight(c: Canvas, child: View?) {
            val position = getChildLayoutPosition(child!!)
            // A negative layout position means the view has no adapter position to ask about, so
            // no border is drawn for it.
            if (position < 0) {
                return
            }
            c.save()
            c.clipRect(
                    child!!.left - padding,
                    child.top - padding,
                    child.right + padding,
                    child.bottom + padding
            )
            c.clipRect(child.left.toFloat(), child.top.toFloat(), child.right.toFloat(), child.bottom.toFloat(), Region.Op.DIFFERENCE)
            val highligted = adapter?.isItemHighlighted(position) ?: false
            c.drawPaint(if (highligted) accentPaint else blackPaint)
            c.restore()
        }
    }

    /**
     * One density-independent pixel converted to pixels; used for item offsets, border drawing and
     * the layout manager.
     */
    @get:Px
    internal val padding: Int = Utils.dip2px(context, 1f)

    /**
     * Taken from the layout manager. Touch filtering, tap handling and background drawing all use
     * this rectangle rather than the full view bounds.
     */
    val actualRect: Rect
        get() = layoutManager.actualRect

    private val viewDragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {

        // A child can be captured only while canDragChild is true and the adapter reports its
        // holder as highlighted. With no adapter, nothing is captured.
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            if (!canDragChild) {
                return false
            }
            return adapter?.isHolderHighlighted(getHolder(child)) ?: false
        }

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            // Bring this view to top.
            layoutManager.detachView(capturedChild)
            layoutManager.attachView(capturedChild)
            // The child's bounds widened by the border padding on each side.
            dragRect = Rect(
                    capturedChild.left - padding,
                    capturedChild.top - padding,
                    capturedChild.right + padding,
                    capturedChild.bottom + padding
            )
            (capturedChild.layoutParams as LayoutParams).dragging = true
            dragListeners.forEach {
                it.onDragStart()
            }
        }

        // Redraws the whole layout on each move, so draw can update the delete bar and the item
        // decoration can follow the dragged view.
        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            if (itemDecorationCount > 0) {
                invalidate()
            }
        }

        // Both clamps return the requested position unchanged and both ranges are
        // Integer.MAX_VALUE, so the child can be dragged freely in any direction, even outside the
        // view.
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            return left
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            return top
        }

        override fun getViewHorizontalDragRange(child: View): Int {
            return Integer.MAX_VALUE
        }

        override fun getViewVerticalDragRange(child: View): Int {
            return Integer.MAX_VALUE
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // inDeleteZone holds the value set by the most recent draw during this drag.
            if (inDeleteZone) {
                adapter?.removeItem(getChildLayoutPosition(releasedChild))
            } else {
                // A child counts as the drop target when both its left and top edges lie within a
                // third of the dragged child's size. For example, with a 300 by 180 child the
                // edges must be less than 100 and 60 pixels apart.
                val xRange = releasedChild.width / 3
                val yRange = releasedChild.height / 3

                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    if (child != releasedChild &&
                            Math.abs(child.left - releasedChild.left) < xRange &&
                            Math.abs(child.top - releasedChild.top) < yRange) {
                        val holder1 = getHolder(releasedChild)
                        val holder2 = getHolder(child)
                        // The adapter swaps its data, and the two holders exchange layout
                        // positions directly, so the following requestLayout places each view in
                        // the other's slot.
                        adapter?.swapItems(holder1.layoutPosition, holder2.layoutPosition)
                        val top = holder1.layoutPosition
                        holder1.setPosition(holder2.layoutPosition)
                        holder2.setPosition(top)
                    }
                }
            }
            dragRect = null
            (releasedChild.layoutParams as LayoutParams).dragging = false
            // The dragged view was moved by the drag helper; a new layout puts every child back
            // into a layout slot.
            requestLayout()
            dragListeners.forEach {
                it.onDragEnd()
            }
        }
    })

    private val gestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            // The long-press event goes to the drag helper so it can try to capture the child
            // under the finger. Haptic feedback is given only when that capture starts a drag.
            viewDragHelper.processTouchEvent(e)
            if (viewDragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            }
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // Taps outside actualRect are not consumed and invoke no listener.
            if (actualRect.contains(e.x.toInt(), e.y.toInt())) {
                onClickListener?.invoke()
                return true
            }
            return false
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (actualRect.contains(e.x.toInt(), e.y.toInt())) {
                onDoubleClickListener?.invoke()
                return true
            }
            return false
        }
    })

    private val backgroundPaint = Paint()

    private val highlightPaint = Paint()

    private val deleteDrawable = context.resources.getDrawable(R.drawable.live_delete)

    private val deleteDrawablePressed = context.resources.getDrawable(R.drawable.live_delete_p)

    /**
     * Height of the delete bar drawn across the top while a child is dragged; also used in the
     * delete threshold.
     */
    private val deleteBarHeight = Utils.dip2px(context, 49f)

    private var inDeleteZone = false

    internal val pageChangeListeners = ArrayList<PageChangeListener>()

    private val dragListeners = ArrayList<DragListener>()

    private var dragRect: Rect? = null

    var onLayoutListener: (() -> Unit)? = null

    internal var onClickListener: (() -> Unit)? = null

    internal var onDoubleClickListener: (() -> Unit)? = null

    /**
     * Checked in tryCaptureView; when false, a long press starts no drag.
     */
    var canDragChild = true

    /**
     * Both accessors cast the layout manager, so they require a LivePlayLayoutManager to be set.
     */
    var gravity: Int
        get() = (layoutManager as LivePlayLayoutManager).gravity
        set(value) {
            (layoutManager as LivePlayLayoutManager).gravity = value
            requestLayout()
        }

    init {
        addItemDecoration(itemDecoration)
        backgroundPaint.color = Color.BLACK
        highlightPaint.color = context.resources.getColor(R.color.c3)
    }

    fun setAdapter(adapter: Adapter<ExViewHolder>?) {
        super.setAdapter(adapter)
    }

    override fun getAdapter(): Adapter<ExViewHolder>? {
        return super.getAdapter() as Adapter<ExViewHolder>?
    }

    /**
     * The cast fails when no layout manager has been set, so callers in this class assume one is
     * present.
     */
    override fun getLayoutManager(): LivePlayLayoutManager {
        return super.getLayoutManager() as LivePlayLayoutManager
    }

    override fun setLayoutManager(layout: RecyclerView.LayoutManager?) {
        // Only LivePlayLayoutManager, or null, is accepted. Anything else throws before the
        // RecyclerView state changes.
        if (layout != null && layout !is LivePlayLayoutManager) {
            throw IllegalArgumentException()
        }

        // The padding is pushed before the manager is attached, so the first layout already uses
        // the same padding as the item decoration.
        if (layout != null) {
            (layout as LivePlayLayoutManager).padding = padding
        }
        super.setLayoutManager(layout)   // Original layout manager is set here.

        // Clicks reported by the layout manager are turned into holder clicks on the adapter.
        if (layout != null) {
            (layout as LivePlayLayoutManager).onChildClick = { view -> (adapter)?.onHolderClick(getHolder(view)) }
        }
    }

    /**
     * Returns the holder as an ExViewHolder. getHolder calls the superclass method directly, so
     * this override does not call itself.
     */
    override fun getChildViewHolder(child: View): RecyclerView.ViewHolder {
        return getHolder(child)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        onLayoutListener?.invoke()
    }

    fun getHolder(child: View): ExViewHolder {
        return super.getChildViewHolder(child) as ExViewHolder
    }

    private var isSnapPending: Boolean = false

    /**
     * Only horizontal layouts with a fling speed of at least minFlingVelocity are handled. Slower
     * or vertical flings return false and fall back to RecyclerView. A handled fling is always
     * consumed, even when no snap was needed.
     */
    override fun fling(velocityX: Int, velocityY: Int): Boolean {

        if (!layoutManager.canScrollHorizontally()) {
            return false
        } else if (Math.abs(velocityX) >= minFlingVelocity) {
            AndroidpnLog.debug(TAG, "fling velocityX=$velocityX")
        } else {
            return false
        }

        // A positive velocity snaps to the next page and any other velocity to the current page
        // start.
        this.isSnapPending = if (velocityX > 0) this.snapForward() else this.snapBack()
        return true
    }

    override fun onScrollStateChanged(state: Int) {

        AndroidpnLog.debug(TAG, "onScrollStateChanged state=$state")
        when(state){
            RecyclerView.SCROLL_STATE_IDLE ->{
                AndroidpnLog.debug(TAG, "onScrollStateChanged layoutManager.scrollX=${layoutManager.scrollX}")
                // When scrolling stops between pages, it snaps to the nearer page boundary. For
                // example, with a width of 1080 and scrollX of 1500, the remainder 420 is below
                // 540, so it snaps back. When scrolling stops exactly on a boundary, listeners are
                // notified again.
                if(layoutManager.scrollX % width>0){
                    if(layoutManager.scrollX % width<width/2){
                        snapBack()
                    }else{
                        snapForward()
                    }
                }else{
                    // The self-assignment runs the setter, which resets customRatio and calls
                    // every PageChangeListener.
                    pageIndex = pageIndex
                }

            }
        }
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)

        AndroidpnLog.debug(TAG, "onScrolled layoutManager.scrollX=${layoutManager.scrollX}")
        // The distance from the start of the current page. With a width of 1080 at page 0, scrollX
        // reaching 1080 makes dr equal to 1080, so the page becomes 1. Each callback moves at most
        // one page.
        val dr = layoutManager.scrollX - pageIndex * width
        if (Math.abs(dr) >= width) {
            if (dr >= 0) {
                OblatixLog.log(AppUserActionEvent(110035))
                pageIndex += 1
            } else {
                OblatixLog.log(AppUserActionEvent(110036))
                pageIndex -= 1
            }
        }
    }

    override fun scrollToPosition(position: Int) {
        super.scrollToPosition(position)

        if ((layoutManager as LayoutManager).canScrollHorizontally()) {
            // Converts an item position to a page. For example, position 9 with 4 windows per page
            // gives page 2.
            pageIndex = position / windowCount
        }

    }

    private fun snapBack(): Boolean {
        if (!layoutManager.canScrollHorizontally()) {
            return false
        } else {
            // A negative remainder scrolls left to the current page start. For example, with a
            // width of 1080 and scrollX of 1500, the result is -420, which lands at 1080.
            val scrollRemainder = -layoutManager.scrollX % width
            if (scrollRemainder != 0) {
                smoothScrollBy(scrollRemainder, 0)
                return true
            }

            return false
        }
    }

    private fun snapForward(): Boolean {
        if (!this.layoutManager.canScrollHorizontally()) {
            return false
        } else {
            // Scrolls right to the next page start. For example, with a width of 1080 and scrollX
            // of 1500, the result is 660, which lands at 2160. A remainder equal to the width
            // means the scroll is already on a boundary.
            val scrollRemainder = width - layoutManager.scrollX % width
            if (scrollRemainder != width) {
                smoothScrollBy(scrollRemainder, 0)
                return true
            }

            return false
        }
    }


    /**
     * The gesture detector sees every event when the view is focusable, even ones RecyclerView
     * later handles. During a drag, events are given only to the drag helper and consumed. A DOWN
     * outside actualRect returns false, so the rest of that gesture is not delivered here.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (isFocusable) {
            gestureDetector.onTouchEvent(ev)

            if (viewDragHelper.viewDragState == ViewDragHelper.STATE_DRAGGING) {
                viewDragHelper.processTouchEvent(ev)
                return true
            }

            if (!actualRect.contains(ev.x.toInt(), ev.y.toInt()) && ev.actionMasked == MotionEvent.ACTION_DOWN) {
                return false
            }
        } else {
            if (!actualRect.contains(ev.x.toInt(), ev.y.toInt()) && ev.actionMasked == MotionEvent.ACTION_DOWN) {
                return false
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * When the view is not focusable, it neither intercepts nor handles touches, so it cannot be
     * scrolled by the user.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (isFocusable) {
            return super.onInterceptTouchEvent(event)
        }
        return false
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (isFocusable) {
            return super.onTouchEvent(e)
        }
        return false
    }


    override fun draw(c: Canvas) {
        // Fills only actualRect with black before the children and decorations are drawn.
        c.drawRect(
                actualRect.left.toFloat(),
                actualRect.top.toFloat(),
                actualRect.right.toFloat(),
                actualRect.bottom.toFloat(),
                backgroundPaint
        )
        super.draw(c)

        if (viewDragHelper.viewDragState == ViewDragHelper.STATE_DRAGGING) {

            // While a child is dragged, the delete bar is painted across the full width, and its
            // icon is centred in the bar.
            c.drawRect(0f, 0f, width.toFloat(), deleteBarHeight.toFloat(), highlightPaint)

            val landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            // The dragged view counts as dropped on the delete bar once it is moved far enough up.
            if (if (landscape) viewDragHelper.capturedView!!.top < -deleteBarHeight / 2 else viewDragHelper.capturedView!!.top < 0) {
                inDeleteZone = true
                deleteDrawablePressed.setBounds(
                        (width - deleteDrawable.intrinsicWidth) / 2,
                        (deleteBarHeight - deleteDrawable.intrinsicHeight) / 2,
                        (width + deleteDrawable.intrinsicWidth) / 2,
                        (deleteBarHeight + deleteDrawable.intrinsicHeight) / 2
                )
                deleteDrawablePressed.draw(c)
            } else {
                inDeleteZone = false
                deleteDrawable.setBounds(
                        (width - deleteDrawable.intrinsicWidth) / 2,
                        (deleteBarHeight - deleteDrawable.intrinsicHeight) / 2,
                        (width + deleteDrawable.intrinsicWidth) / 2,
                        (deleteBarHeight + deleteDrawable.intrinsicHeight) / 2
                )
                deleteDrawable.draw(c)
            }
        } else {
            // Clearing the flag outside a drag keeps a later release from using a stale delete
            // state.
            inDeleteZone = false
        }
    }

    fun addPageChangeListener(listener: PageChangeListener) {
        pageChangeListeners.add(listener)
    }

    fun addDragListener(listener: DragListener) {
        dragListeners.add(listener)
    }

    /**
     * The contract the layout uses for drag results and highlighting. Positions passed in are
     * layout positions of attached children.
     */
    abstract class Adapter<VH : ExViewHolder> : RecyclerView.Adapter<VH>() {

        abstract fun removeItem(position: Int)

        abstract fun swapItems(fromPosition: Int, toPosition: Int)

        abstract fun onHolderClick(holder: VH)

        abstract fun isItemHighlighted(position: Int): Boolean

        abstract fun isHolderHighlighted(holder: VH): Boolean
    }

    class LayoutParams : RecyclerView.LayoutParams {

        /**
         * Set true when the drag helper captures the child and false when it is released.
         */
        var dragging = false

        constructor(c: Context, attrs: AttributeSet) : super(c, attrs)

        constructor() : super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    interface PageChangeListener {
        fun onPageChanged(position: Int)
    }

    interface DragListener {
        fun onDragStart()

        fun onDragEnd()
    }

    companion object {

        /**
         * Log tag used by the scroll and fling debug messages.
         */
        private val TAG = LivePlayLayout::class.java.simpleName
    }
}
