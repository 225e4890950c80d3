/*
 * Gives each card in the pad home grid its gaps. Every item gets half the spacing on its left and
 * right. Items whose adapter position falls in the computed last-row range also get half the
 * spacing below. The top gap is 40 for positions listed in the shared cache's titlePositions, and
 * the full spacing for all other items.
 */
package com.hikvision.hikconnect.cameralist.home.pad.adapter.itemdecoration

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.hikvision.hikconnect.cameralist.home.pad.common.PadItemCardParamsCache

/**
 * @Description: pad首页卡片间隔线
 */
class PadHomeCardSpaceItem(private val columnCount: Int) : RecyclerView.ItemDecoration() {

    private val spacing = 20

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        //左右间隔线
        outRect.left = spacing / 2
        outRect.right = spacing / 2


        // This throws if the RecyclerView has no layout manager yet, so the decoration only works
        // once the grid layout manager is set.
        val itemCount = parent.layoutManager!!.itemCount
        val itemPosition = parent.getChildAdapterPosition(view)
        //最后一行
        val lastRow = Math.ceil(itemCount.toDouble() / columnCount).toInt()
        //最后一行的个数
        val lastRowItemCount = itemCount % columnCount
        //最后一行开始的下标
        val lastRowStartIndex = (lastRow - 1) * columnCount
        //最后一行结束的下标
        val lastRowEndIndex =
            if (lastRowItemCount == 0) columnCount + lastRowStartIndex else lastRowStartIndex + lastRowItemCount

        // With 10 items and 4 columns, lastRow is 3 and 2 items remain, so the range is 8 to 10,
        // ends included. With 8 items the remainder is 0, so the range is 4 to 8.
        if (lastRowStartIndex <= itemPosition && lastRowEndIndex >= itemPosition) {
            //最后一行的卡片，设置底部间隔线
            outRect.bottom = spacing / 2
        }

        //标题应该占据一行，上面的间隔应该变大

        if (PadItemCardParamsCache.getInstance().titlePositions.contains(itemPosition)) {
            outRect.top = 40 //标题的间隔
        } else {
            outRect.top = spacing
        }


    }
}
