/*
 * Sizes and arranges the floating grid of live video windows. onMeasure fixes the whole window to
 * a 180-wide frame and records the content area in actualRect. The frame is 135 high for one,
 * four, five or six items and square otherwise. onLayoutChildren scraps every attached child and
 * calls layoutItems, which picks a fixed pattern for the item count (capped at 16) and computes
 * each cell as a float position and size. layoutItem turns each cell into a child view, shrinking
 * it by its decoration insets and rounding its edges to pixels.
 */
package com.hikvision.hikconnect.liveplay.floating.page

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import com.hikvision.hikconnect.liveplay.base.page.LivePlayLayoutManager
import com.videogo.util.Utils
import unnamed.AndroidpnLog
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt

class FloatingLayoutManager(context: Context) : LivePlayLayoutManager() {

    companion object {
        private val TAG = FloatingLayoutManager::class.java.simpleName
    }

    /**
     * Pixel sizes from Utils.dip2px for 180 and 135, read once at construction; they size the
     * whole floating frame, not a single cell.
     */
    private val itemWidth = Utils.dip2px(context, 180f)
    private val itemHeight = Utils.dip2px(context, 135f)

    override fun onMeasure(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State, widthSpec: Int, heightSpec: Int
    ) {
        val count = itemCount
        if (count == 0) {
            setMeasuredDimension(0, 0)
            return
        }
        val width = itemWidth
        // Only the item count decides the size, and widthSpec and heightSpec are ignored: one item
        // or the 4, 5 and 6 patterns get the 180 by 135 frame, while every other count gets 180 by
        // 180.
        val height = when (count) {
            1, 4, 5, 6 -> itemHeight
            else -> itemWidth
        }
        setMeasuredDimension(width, height)
        // actualRect takes the padding as its left and top, while right and bottom hold the
        // content width and height.
        actualRect.left = paddingLeft
        actualRect.top = paddingTop
        actualRect.right = width - paddingLeft - paddingRight
        actualRect.bottom = height - paddingTop - paddingBottom
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        AndroidpnLog.debug(TAG, "width=$width height=$height itemCount=$itemCount")
        // An empty adapter recycles every view so nothing from the previous layout stays on
        // screen.
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler)
            return
        }
        // A pre-layout pass with nothing attached has no old positions to record, so it is
        // skipped.
        if (childCount == 0 && state.isPreLayout) {
            return
        }
        // Every child is scrapped and the whole pattern is rebuilt on each pass;
        // getViewForPosition takes views back from the scrap first, so a relayout reuses the
        // attached views.
        detachAndScrapAttachedViews(recycler)
        layoutItems(recycler)
    }

    /**
     * Works in float coordinates inside the padding; the branches below cover every count from 1
     * to 16, one count each, so every laid-out item gets one cell.
     */
    private fun layoutItems(recycler: RecyclerView.Recycler) {
        val visibleWidth = width - paddingLeft - paddingRight
        val visibleHeight = height - paddingTop - paddingBottom
        // Items from index 16 on never get a view; onLayoutChildren only calls this with at least
        // one item.
        val itemCount = min(itemCount, 16)
        when (itemCount) {
            1, 2, 4, 9, 12, 16 -> {
                // Columns are the floor of the square root, and rows take the rest. 1 gives 1x1, 2
                // gives one column of two rows, 4 gives 2x2, 9 gives 3x3, 12 gives 3 columns by 4
                // rows and 16 gives 4x4; items fill row by row through % and /.
                val columns = sqrt(itemCount.toDouble()).toInt()
                val rows = itemCount / columns
                val itemWidth = visibleWidth.toFloat() / columns
                val itemHeight = visibleHeight.toFloat() / rows
                for (i in 0 until itemCount) {
                    val left = paddingLeft + (i % columns) * itemWidth
                    val top = paddingTop + (i / columns) * itemHeight
                    layoutItem(recycler, i, left, top, itemWidth, itemHeight)
                }
            }

            // Item 0 takes the full width of the top half, then items 1 and 2 sit side by side on
            // the bottom half.
            3 -> {
                for (i in 0 until itemCount) {
                    val itemWidth = visibleWidth.toFloat()
                    val itemHeight = visibleHeight / 2f
                    if (i == 0) {
                        layoutItem(recycler, i, paddingLeft.toFloat(), paddingTop.toFloat(), itemWidth, itemHeight)
                    } else {
                        val itemWidthHalf = visibleWidth / 2f
                        val left = paddingLeft + itemWidthHalf * (i - 1)
                        val top = paddingTop + itemHeight
                        layoutItem(recycler, i, left, top, itemWidthHalf, itemHeight)
                    }
                }
            }

            // Rows are thirds: items 0 and 1 split the width over the top two thirds, and items 2
            // to 4 split it in three on the bottom third.
            5 -> {
                for (i in 0 until itemCount) {
                    val itemHeight = visibleHeight / 3f
                    if (i < 2) {
                        val itemWidth = visibleWidth / 2f
                        val left = paddingLeft + i * itemWidth
                        val top = paddingTop
                        layoutItem(recycler, i, left, top.toFloat(), itemWidth, itemHeight * 2)
                    } else {
                        val itemWidth = visibleWidth / 3f
                        val left = paddingLeft + itemWidth * (i - 2)
                        val top = paddingTop + itemHeight * 2
                        layoutItem(recycler, i, left, top.toFloat(), itemWidth, itemHeight)
                    }
                }
            }

            // A 3x3 grid: item 0 spans the top-left 2x2 block, items 1 and 2 stack in the right
            // column, and items 3 to 5 fill the bottom row.
            6 -> {
                for (i in 0 until itemCount) {
                    val itemHeight = visibleHeight / 3f
                    val itemWidth = visibleWidth / 3f
                    when {
                        i == 0 -> {
                            val left = paddingLeft.toFloat()
                            val top = paddingTop.toFloat()
                            layoutItem(recycler, i, left, top, itemWidth * 2, itemHeight * 2)
                        }
                        i < 3 -> {
                            val left = paddingLeft + itemWidth * 2
                            val top = paddingTop + itemHeight * (i - 1)
                            layoutItem(recycler, i, left, top, itemWidth, itemHeight)
                        }
                        else -> {
                            val left = paddingLeft + itemWidth * (i - 3)
                            val top = paddingTop + itemHeight * 2
                            layoutItem(recycler, i, left, top, itemWidth, itemHeight)
                        }
                    }
                }
            }

            // A 3-column by 4-row grid: item 0 spans the full width of rows 0 and 1, then items 1
            // to 6 fill rows 2 and 3 left to right. Item 4, for example, lands at column (4-1)%3 =
            // 0, row (4-1)/3+2 = 3.
            7 -> {
                for (i in 0 until itemCount) {
                    val itemHeight = visibleHeight / 4f
                    val itemWidth = visibleWidth / 3f
                    if (i == 0) {
                        val left = paddingLeft.toFloat()
                        val top = paddingTop.toFloat()
                        layoutItem(recycler, i, left, top, visibleWidth.toFloat(), itemHeight * 2)
                    } else {
                        val left = paddingLeft + itemWidth * ((i - 1) % 3)
                        val top = paddingTop + itemHeight * ((i - 1) / 3 + 2)
                        layoutItem(recycler, i, left, top, itemWidth, itemHeight)
                    }
                }
            }

            // Items 0 and 1 split rows 0 and 1 in half; items 2 to 7 fill rows 2 and 3 in three
            // columns.
            8 -> {
                for (i in 0 until itemCount) {
                    val itemHeight = visibleHeight / 4f
                    if (i < 2) {
                        val itemWidth = visibleWidth / 2f
                        val left = paddingLeft + i * itemWidth
                        val top = paddingTop
                        layoutItem(recycler, i, left, top.toFloat(), itemWidth, itemHeight * 2)
                    } else {
                        val itemWidth = visibleWidth / 3f
                        val left = paddingLeft + itemWidth * ((i - 2) % 3)
                        val top = paddingTop + itemHeight * ((i - 2) / 3 + 2)
                        layoutItem(recycler, i, left, top, itemWidth, itemHeight)
                    }
                }
            }

            // Same top pair as for eight items, with items 2 to 9 in four columns over rows 2 and
            // 3.
            10 -> {
                for (i in 0 until itemCount) {
                    val itemHeight = visibleHeight / 4f
                    if (i < 2) {
                        val itemWidth = visibleWidth / 2f
                        val left = paddingLeft + i * itemWidth
                        val top = paddingTop
                        layoutItem(recycler, i, left, top.toFloat(), itemWidth, itemHeight * 2)
                    } else {
                        val itemWidth = visibleWidth / 4f
                        val left = paddingLeft + itemWidth * ((i - 2) % 4)
                        val top = paddingTop + itemHeight * ((i - 2) / 4 + 2)
                        layoutItem(recycler, i, left, top, itemWidth, itemHeight)
                    }
                }
            }

            // A 4x4 grid: item 0 covers three columns of rows 0 and 1, items 1 and 2 stack in
            // column 3 beside it, and items 3 to 10 fill rows 2 and 3.
            11 -> {
                for (i in 0 until itemCount) {
                    val itemHeight = visibleHeight / 4f
                    val itemWidth = visibleWidth / 4f
                    when {
                        i == 0 -> {
                            val left = paddingLeft.toFloat()
                            val top = paddingTop.toFloat()
                            layoutItem(recycler, i, left, top, itemWidth * 3, itemHeight * 2)
                        }
                        i < 3 -> {
                            val left = paddingLeft + itemWidth * 3
                            val top = paddingTop + itemHeight * (i - 1)
                            layoutItem(recycler, i, left, top, itemWidth, itemHeight)
                        }
                        else -> {
                            val left = paddingLeft + itemWidth * ((i - 3) % 4)
                            val top = paddingTop + itemHeight * ((i - 3) / 4 + 2)
                            layoutItem(recycler, i, left, top, itemWidth, itemHeight)
                        }
                    }
                }
            }

            // A 4x4 grid: item 0 covers the top-left 2x2 block, and items 1 to 4 fill the 2x2
            // block to its right row by row (item 3 lands at column 2, row 1). Items 5 to 12 fill
            // rows 2 and 3.
            13 -> {
                for (i in 0 until itemCount) {
                    val itemHeight = visibleHeight / 4f
                    val itemWidth = visibleWidth / 4f
                    when {
                        i == 0 -> {
                            val left = paddingLeft.toFloat()
                            val top = paddingTop.toFloat()
                            layoutItem(recycler, i, left, top, itemWidth * 2, itemHeight * 2)
                        }
                        i < 5 -> {
                            val left = paddingLeft + itemWidth * (2 + (i - 1) % 2)
                            val top = paddingTop + itemHeight * ((i - 1) / 2)
                            layoutItem(recycler, i, left, top, itemWidth, itemHeight)
                        }
                        else -> {
                            val left = paddingLeft + itemWidth * ((i - 5) % 4)
                            val top = paddingTop + itemHeight * ((i - 5) / 4 + 2)
                            layoutItem(recycler, i, left, top, itemWidth, itemHeight)
                        }
                    }
                }
            }

            // Items 0 and 1 split row 0 of a 4-row grid in half at one row's height, and items 2
            // to 13 fill rows 1 to 3 in four columns.
            14 -> {
                for (i in 0 until itemCount) {
                    val itemHeight = visibleHeight / 4f
                    if (i < 2) {
                        val itemWidth = visibleWidth / 2f
                        val left = paddingLeft + i * itemWidth
                        val top = paddingTop
                        layoutItem(recycler, i, left, top.toFloat(), itemWidth, itemHeight)
                    } else {
                        val itemWidth = visibleWidth / 4f
                        val left = paddingLeft + itemWidth * ((i - 2) % 4)
                        val top = paddingTop + itemHeight * ((i - 2) / 4 + 1)
                        layoutItem(recycler, i, left, top, itemWidth, itemHeight)
                    }
                }
            }

            // Row 0 holds item 0 over columns 0 and 1, with items 1 and 2 at columns 2 and 3 (left
            // is 1 + i columns). Items 3 to 14 then fill rows 1 to 3.
            15 -> {
                for (i in 0 until itemCount) {
                    val itemHeight = visibleHeight / 4f
                    val itemWidth = visibleWidth / 4f
                    when {
                        i == 0 -> {
                            val left = paddingLeft.toFloat()
                            val top = paddingTop.toFloat()
                            layoutItem(recycler, i, left, top, itemWidth * 2, itemHeight)
                        }
                        i < 3 -> {
                            val left = paddingLeft + itemWidth * (1 + i)
                            val top = paddingTop.toFloat()
                            layoutItem(recycler, i, left, top, itemWidth, itemHeight)
                        }
                        else -> {
                            val left = paddingLeft + itemWidth * ((i - 3) % 4)
                            val top = paddingTop + itemHeight * ((i - 3) / 4 + 1)
                            layoutItem(recycler, i, left, top, itemWidth, itemHeight)
                        }
                    }
                }
            }
        }
        AndroidpnLog.debug(TAG, "fill check childCount=$childCount scrapList=${recycler.scrapList.size}")
    }

    /**
     * Places the child for adapter position pos in the cell whose top-left is (l, t) and whose
     * size is w by h, all in pixels as floats.
     */
    private fun layoutItem(recycler: RecyclerView.Recycler, pos: Int, l: Float, t: Float, w: Float, h: Float) {
        AndroidpnLog.debug(TAG, "childDecoratedWidth=$w childDecoratedHeight=$h")
        val view = recycler.getViewForPosition(pos)
        val itemDecorRect = Rect()
        // The decoration insets come out of the cell, so the exact size written into layoutParams
        // is what is left for the view itself; measureChildWithMargins then measures it at that
        // size.
        calculateItemDecorationsForChild(view, itemDecorRect)
        var width = w - itemDecorRect.left - itemDecorRect.right
        var height = h - itemDecorRect.top - itemDecorRect.bottom
        view.layoutParams.width = width.roundToInt()
        view.layoutParams.height = height.roundToInt()
        addView(view)
        measureChildWithMargins(view, 0, 0)
        // Both edges are rounded from float positions rather than from the size, so neighbours
        // share an edge. With 500 px of content in three columns, the middle cell runs from 166.67
        // to 333.33 and lands on 167..333, touching the first cell's right edge at 167. Right and
        // bottom are also clamped to the padding edge so rounding cannot spill past it.
        layoutDecoratedWithMargins(view,
            l.roundToInt(),
            t.roundToInt(),
            min(this.width - paddingRight, (l + w).roundToInt()),
            min(this.height - paddingBottom, (t + h).roundToInt())
        )
    }
}
