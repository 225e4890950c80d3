/*
 * Computes per-cell offsets for a three-column grid. Outer columns get the full space on their
 * outer edge and half of it inside. Every cell gets space below, and the first three positions get
 * a separate top inset.
 */
package com.hikvision.hikconnect.add.choose

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import unnamed.AndroidpnLog

/**
 * space sets the side and bottom gaps; spanCount is used only as the top inset of positions 0 to
 * 2.
 */
class GridDividerDecoration(private val space: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {

    private val columnCount = 3
    private var topRowLimit = -1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        var position = layoutParams.viewLayoutPosition
        val spanSize: Int
        val spanIndex: Int
        if (layoutParams is GridLayoutManager.LayoutParams) {
            spanSize = layoutParams.spanSize
            spanIndex = layoutParams.spanIndex
        } else {
            // Without grid params the column is derived; for example, position 4 gives 4 % 3 = 1,
            // a middle column.
            spanIndex = position % columnCount
            spanSize = 1
        }
        if (spanSize <= 0 || spanIndex < 0) {
            return
        }
        if (spanSize == columnCount) {
            outRect.left = space
            outRect.right = space
        } else {
            if (spanIndex == 0) {
                outRect.left = space
            }
            if (spanIndex == columnCount - 1) {
                outRect.right = space
            }
            // RecyclerView clears outRect before each call, so zero here means no edge value was
            // set. For example, spanIndex 1 gets left and right of space / 2.
            if (outRect.left == 0) {
                outRect.left = space / 2
            }
            if (outRect.right == 0) {
                outRect.right = space / 2
            }
        }

        if (position < columnCount && spanSize <= columnCount) {
            if (topRowLimit < 0) {
                if (spanSize + position == columnCount) {
                    topRowLimit = position
                }
                outRect.top = space
            } else if (position <= topRowLimit) {
                outRect.top = space
            }
        }

        // Runs after the block above and replaces its top value, so positions 0 to 2 end with top
        // = spanCount.
        if (position < columnCount) {
            outRect.top = spanCount
        }
        AndroidpnLog.debug("GridLayout", "position$position")
        outRect.bottom = space
    }
}
