/*
 * Lays out live-play windows as horizontally scrolling pages. Each page is a grid of
 * windowMode.row by windowMode.column windows, and adapter positions run row by row within a page.
 * onMeasure sizes the column slots and the vertical band in actualRect. onLayoutChildren and
 * scrollHorizontallyBy then fill the screen column by column through layoutColumn, tracking
 * scrollX and the first and last laid-out grid columns, while toGridPosition and toWindowPosition
 * convert between positions and columns. Off-screen children are recycled a whole page at a time,
 * and a dragging child is kept out of the grid and added last by layoutPendingView.
 */
package com.hikvision.hikconnect.liveplay.base.page

import android.content.Context
import android.content.res.Configuration
import android.graphics.PointF
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import kotlin.math.roundToInt
import unnamed.AndroidpnLog

class WindowModeLayoutManager(private val context: Context) : LivePlayLayoutManager(), RecyclerView.SmoothScroller.ScrollVectorProvider {

    companion object {
        private val TAG = WindowModeLayoutManager::class.java.simpleName
    }

    /**
     * Horizontal helper: decorated start and end are a child's left and right edges including
     * decorations and margins, and the measurement in the other direction is its decorated height.
     */
    private val orientationHelper: OrientationHelper =
            OrientationHelper.createHorizontalHelper(this)

    /**
     * Grid column indices of the leftmost and rightmost columns currently laid out; -1 until the
     * first layout.
     */
    private var firstWindowIndex = -1
    private var lastWindowIndex = -1
    private var totalColumns = -1
    /**
     * Adapter position requested by scrollToPosition, or -1 when none; the next onLayoutChildren
     * consumes it and resets it.
     */
    private var pendingScrollPosition = -1
    /**
     * Child width: pageWidth minus padding on both sides.
     */
    private var columnWidth = 0f
    /**
     * pageWidth at the previous layout, kept so scrollX can be rescaled when the slot width
     * changes.
     */
    private var lastPageWidth: Float? = null
    /**
     * Horizontal slot per column, the measured width divided by windowMode.column, so one screen
     * width holds one page.
     */
    private var pageWidth = 0f
    private var itemHeight = 0

    private var pixelOffset = 0
    /**
     * Child found dragging in layoutColumn; it is added after the grid so it ends up as the last
     * child.
     */
    private var pendingView: View? = null

    /**
     * 比例，如果设置则忽略[windowMode]
     */
    @JvmField
    var customRatio = Float.MIN_VALUE

    var windowMode = WindowMode.ONE

    /**
     * Float.MIN_VALUE marks customRatio as unset; any other value, including 0, takes priority
     * over windowMode.ratio.
     */
    fun currentRatio(): Float {
        return if (customRatio == Float.MIN_VALUE) {
            windowMode.ratio
        } else {
            customRatio
        }
    }

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        super.onMeasure(recycler, state, widthSpec, heightSpec)
        if (itemCount == 0) {
            return
        }
        actualRect.left = paddingLeft
        val widthSize = View.MeasureSpec.getSize(widthSpec)
        val heightSize = View.MeasureSpec.getSize(heightSpec)
        // For example, width 1080 with 2 columns gives pageWidth 540, and with padding 2
        // columnWidth is 536.
        pageWidth = widthSize.toFloat() / windowMode.column
        columnWidth = pageWidth - padding - padding
        val resources = context.resources
        // In portrait with a non-zero ratio, height follows width: ratio 0.5625 gives itemHeight
        // round(536 × 0.5625) = 302, and with 2 rows totalHeight is (302 + 4) × 2 = 612, centred
        // vertically only when gravity is CENTER.
        if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE &&
                0f != currentRatio()) {
            itemHeight = (columnWidth * currentRatio()).roundToInt()
            val totalHeight = (itemHeight + padding + padding) * windowMode.row
            actualRect.top = if (gravity != Gravity.CENTER) {
                paddingTop
            } else {
                (heightSize - paddingTop - paddingBottom - totalHeight) / 2 + paddingTop
            }
            actualRect.right = widthSize - paddingLeft - paddingRight
            actualRect.bottom = actualRect.top + totalHeight
        } else {
            // In landscape or with ratio 0, rows split the full height instead.
            itemHeight = (heightSize / windowMode.row) - padding - padding
            actualRect.top = paddingTop
            actualRect.right = widthSize - paddingLeft - paddingRight
            actualRect.bottom = heightSize - paddingTop - paddingBottom
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (lastPageWidth == null || lastPageWidth == 0f) {
            lastPageWidth = pageWidth
        }
        // Keeps the same column at the left edge when pageWidth changes: scrollX 1080 with
        // pageWidth going from 540 to 960 becomes 1920.
        if (lastPageWidth != pageWidth) {
            scrollX = (scrollX * pageWidth / lastPageWidth!!).roundToInt()
            lastPageWidth = pageWidth
        }
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler)
            return
        }
        // A pre-layout with no children yet has nothing to keep.
        if (childCount == 0 && state!!.isPreLayout) {
            return
        }
        detachAndScrapAttachedViews(recycler)
        if (pendingScrollPosition != -1) {
            // A requested position moves back to the first window of its page: with windowCount 4
            // and 2 columns, position 5 becomes 4, which is grid column 2, so scrollX is 2 ×
            // pageWidth.
            pendingScrollPosition -= pendingScrollPosition % windowMode.windowCount
            firstWindowIndex = toGridPosition(pendingScrollPosition)
            scrollX = (firstWindowIndex * pageWidth).roundToInt()
            pixelOffset = 0
        } else if (scrollX > 0) {
            // scrollX 800 with pageWidth 540 gives column round(1.48) = 1 and pixelOffset 260.
            firstWindowIndex = (scrollX / pageWidth).roundToInt()
            pixelOffset = (scrollX - firstWindowIndex * pageWidth).roundToInt()
        } else {
            firstWindowIndex = 0
            pixelOffset = 0
        }
        lastWindowIndex = -1
        totalColumns = itemCount / windowMode.row
        var left = (paddingLeft - pixelOffset).toFloat()
        var index = firstWindowIndex
        // Lays columns left to right until the next one would start past the visible right edge.
        while (index < totalColumns && left < width - paddingRight) {
            val next = left + pageWidth
            layoutColumn(recycler!!, index, left.roundToInt(), false)
            if (firstWindowIndex == -1) {
                firstWindowIndex = index
            }
            lastWindowIndex = index
            left = next
            index += 1
        }
        layoutPendingView()
        pendingScrollPosition = -1
        AndroidpnLog.debug(TAG, "fill check childCount=${childCount} scrapList=${recycler!!.scrapList.size}")
    }

    /**
     * Returns the distance actually consumed, so a value smaller than dx tells RecyclerView an
     * edge was reached.
     */
    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        var delta = dx
        if (delta == 0 || childCount == 0) {
            return 0
        }
        // Clamps at the left edge so scrollX never goes below zero.
        if (scrollX + delta < 0) {
            delta = -scrollX
        } else if (delta > 0) {
            val lastChild = getChildAt(childCount - 1)
            if (null != lastChild && getPosition(lastChild) == itemCount - 1) {
                val margin = (width - paddingRight) - orientationHelper.getDecoratedEnd(lastChild)
                if (margin >= 0) {
                    delta = -margin
                } else {
                    delta = Math.min(delta, -margin)
                }
            }
        }
        scrollX += delta
        AndroidpnLog.debug(TAG, "fillScroll dx=" + delta)
        // Toward the start: pages pushed past the right edge are recycled, then columns are added
        // before the first child while they would be visible after the shift; children only move
        // at the end, so bounds are compared against paddingLeft + delta.
        if (delta < 0) {
            recycleOutOfRange(recycler!!, delta, false)
            val firstChild = getChildAt(0)
            var left = if (firstChild != null) orientationHelper.getDecoratedStart(
                    firstChild
            ).toFloat() else 0f
            var index = firstWindowIndex - 1
            while (index >= 0 && left > paddingLeft + delta) {
                left -= pageWidth
                layoutColumn(recycler, index, left.roundToInt(), true)
                firstWindowIndex = index
                index -= 1
            }
        } else if (delta > 0) {
            // Toward the end, the same steps run mirrored, against width - paddingRight + delta.
            recycleOutOfRange(recycler!!, delta, true)
            val lastChild = getChildAt(childCount - 1)
            var right = if (lastChild != null) orientationHelper.getDecoratedEnd(
                    lastChild
            ).toFloat() else 0f
            var index = lastWindowIndex + 1
            while (index < totalColumns && right < width - paddingRight + delta) {
                val next = right + pageWidth
                layoutColumn(recycler!!, index, right.roundToInt(), false)
                lastWindowIndex = index
                right = next
                index += 1
            }
        }
        layoutPendingView()
        AndroidpnLog.debug(TAG,"fillScroll check childCount=${childCount} scrapList=${recycler!!.scrapList.size}")
        offsetChildrenHorizontal(-delta)
        return delta
    }

    /** Maps an adapter position to the index of its column across all pages. */
    private fun toGridPosition(index: Int): Int {
        // With windowCount 4 and 2 columns, position 5 is on page 1 at offset 1, so its column is
        // 1 × 2 + 1 = 3.
        return index / windowMode.windowCount * windowMode.column + index % windowMode.windowCount % windowMode.column
    }

    /** Maps a column index to the adapter position of its top window. */
    private fun toWindowPosition(index: Int): Int {
        // Column 3 gives 1 × 4 + 1 = 5, the inverse for the top row.
        return index / windowMode.column * windowMode.windowCount + index % windowMode.column
    }

    /**
     * offset is the pending scroll, so edges are tested where a child will sit after the shift.
     * Only a page's last window (fromEnd) or first window (otherwise) can start removal, and after
     * one is removed every remaining child in the walk goes too, so whole pages leave together.
     * Children passed before that set firstWindowIndex or lastWindowIndex to their grid column.
     */
    private fun recycleOutOfRange(recycler: RecyclerView.Recycler, offset: Int, fromEnd: Boolean) {
        var removed = false
        var index = if (fromEnd) {
            childCount - 1
        } else {
            0
        }
        while (fromEnd && index >= 0 || !fromEnd && index < childCount) {
            val child = getChildAt(index)
            if (null != child) {
                val position = getPosition(child)
                if (removed) {
                    removeAndRecycleView(child, recycler)
                    AndroidpnLog.debug(TAG, "remove position=${position}")
                } else {
                    if (fromEnd && position % windowMode.windowCount != windowMode.windowCount - 1 ||
                            !fromEnd && position % windowMode.windowCount != 0) {
                        if (fromEnd) {
                            firstWindowIndex = toGridPosition(position)
                        } else {
                            lastWindowIndex = toGridPosition(position)
                        }
                    } else if (fromEnd && orientationHelper.getDecoratedEnd(child) <= paddingLeft + offset ||
                            !fromEnd && orientationHelper.getDecoratedStart(child) >= width - paddingRight + offset) {
                        removeAndRecycleView(child, recycler)
                        AndroidpnLog.debug(TAG,"remove position=${position}")
                        removed = true
                    }
                }
            }
            // A forward walk steps only when nothing was removed, because removal shifts the
            // following children down to the same index.
            if (fromEnd) {
                index -= 1
            } else if (!removed) {
                index += 1
            }
        }
    }

    /**
     * With fromEnd, rows go bottom to top and each is inserted at index 0, so the child list stays
     * in column order with the top row first.
     */
    private fun layoutColumn(recycler: RecyclerView.Recycler, column: Int, left: Int, fromEnd: Boolean) {
        val right = left + pageWidth
        val firstPosition = toWindowPosition(column)
        var row = if (fromEnd) {
            windowMode.row - 1
        } else {
            0
        }
        while (fromEnd && row >= 0 || !fromEnd && row < windowMode.row) {
            // Column 3 with 2 columns has top position 5, then 5 + 2 = 7 in row 1.
            val position = row * windowMode.column + firstPosition
            // Rows are stacked from actualRect.top, and each row's height is taken from the measured
            // decorated height of the child.
            val child = recycler.getViewForPosition(position)
            child.layoutParams.width = columnWidth.roundToInt()
            child.layoutParams.height = itemHeight
            val lp = child.layoutParams
            // A dragging child is measured but neither added nor placed here; layoutPendingView
            // adds it later.
            val dragging = lp is LivePlayLayout.LayoutParams && lp.dragging
            if (!dragging) {
                if (fromEnd) {
                    addView(child, 0)
                } else {
                    addView(child)
                }
            }
            measureChildWithMargins(child, 0, 0)
            val top = actualRect.top + orientationHelper.getDecoratedMeasurementInOther(
                    child
            ) * row
            val bottom = top + orientationHelper.getDecoratedMeasurementInOther(child)
            AndroidpnLog.debug(TAG, "add position=$position")
            if (dragging) {
                pendingView = child
            } else {
                layoutDecoratedWithMargins(child, left, top, right.roundToInt(), bottom)
            }
            if (fromEnd) {
                row -= 1
            } else {
                row += 1
            }
        }
    }

    /**
     * Adds the dragging child last and re-lays it at its current bounds, so grid layout does not
     * move it.
     */
    private fun layoutPendingView() {
        val child = pendingView
        if (child != null) {
            addView(child)
            child.layout(child.left, child.top, child.right, child.bottom)
            pendingView = null
        }
    }

    override fun canScrollHorizontally(): Boolean {
        return true
    }

    override fun scrollToPosition(position: Int) {
        // With no items the clamp yields -1, the same as having no pending scroll.
        pendingScrollPosition = Math.min(Math.max(0, position), itemCount - 1)
        requestLayout()
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val smoothScroller = LinearSmoothScroller(recyclerView.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    /**
     * Returns -1 when the target lies before the first attached child's position and 1 otherwise;
     * returns null when there are no children.
     */
    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
        if (childCount == 0) {
            return null
        }
        val firstChild = getChildAt(0)
        if (firstChild != null) {
            val direction = if (targetPosition < getPosition(firstChild)) -1 else 1
            return PointF(direction.toFloat(), 0f)
        }
        return null
    }

}
