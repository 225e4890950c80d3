/*
 * Lays out the visible children in one horizontal row, with an equal gap of itemWidth pixels
 * before each child and one after the last, and centers each child vertically. onMeasure measures
 * the children, works out itemWidth from spacing and the average child width, and may widen the
 * view; onLayout then reads that stored itemWidth. setOrientation only changes spacing, so a new
 * value applies from the next measure pass.
 */
package com.hikvision.hikconnect.liveplay.main.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.videogo.util.Utils
import unnamed.AndroidpnLog
import unnamed.R

/**
 * 播放页的操作栏布局, 根据布局自动调整间隔, 间隔不小于最小间隔
 */
class LivePlayOperationLayout : ViewGroup {

  /**
   * Weight used in the gap formula: 4 in portrait, 8 in landscape.
   */
  private var spacing: Int = 0
  /**
   * Gap in pixels, written by onMeasure and read by onLayout.
   */
  private var itemWidth = 0
  /**
   * Lower bound for the gap: 25dp converted to pixels.
   */
  private val minWidth: Int

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
    minWidth = Utils.dip2px(context, 25f)
    spacing = 4

  }

  /**
   * Example: width 1000, spacing 4, three children 100 wide each: gap = max(minWidth, (1000 - 400
   * - 50) / 5) = 110; 110*4 + 300 = 740 < 1000, so the gap becomes (1000 - 300) / 4 = 175.
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    var childWidthMeasureSpec = widthMeasureSpec
    var width = View.MeasureSpec.getSize(childWidthMeasureSpec)
    if (childCount > 0) {
      var totalChildWidth = 0
      // This local counts only the visible children and hides the childCount property inside this
      // block.
      var childCount = 0
      var maxChildHeight = 0
      (0 until this.childCount)
          .asSequence()
          .map { getChildAt(it) }
        .filter{ it.visibility == View.VISIBLE }
        .forEach {
          childCount++
          measureChild(it, 0, 0)
          totalChildWidth += it.measuredWidth
          maxChildHeight = Math.max(maxChildHeight, it.measuredHeight)
        }
      (0 until this.childCount).forEach {
        val child = getChildAt(it)
        AndroidpnLog.debug(TAG,
                "onMeasure index=$it comp=${child.getTag(R.id.tag_key_path)} width=${child.measuredWidth} visibility=${child.visibility}")
      }
      // Stays 0 when no child is visible, which avoids dividing by zero.
      val averageWidth = if (childCount > 0) totalChildWidth / childCount else 0
      //计算间隔
      itemWidth = Math.max(minWidth, ((width
          - (spacing * averageWidth).toDouble()
          - averageWidth * 0.5) / (spacing + 1)).toInt())
      //宽度有剩余时, 平均分配间隔; 否则按间隔扩展宽度
      if (itemWidth * (childCount + 1) + totalChildWidth < width) {
        itemWidth = (width - averageWidth * childCount) / (childCount + 1)
      } else {
        // When the gaps do not fit, the row grows: width 300, gap 50, three children 100 wide
        // gives 50*4 + 300 = 500.
        width = itemWidth * (childCount + 1) + totalChildWidth
      }
      // Only the width is forced to EXACTLY; the height is resolved from the tallest visible child.
      childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
      setMeasuredDimension(View.MeasureSpec.getSize(childWidthMeasureSpec),
          View.resolveSize(maxChildHeight, heightMeasureSpec))
    } else {
      // With no children at all, the default ViewGroup measuring applies.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

  }
  /**
   * Ignores the l, t, r, b bounds and lays out from x = 0, using the itemWidth stored by the last
   * onMeasure.
   */
  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    var paddingLeft = 0
    var i = 0
    val count = childCount
    var child: View?
    var topPadding: Int
    while (i < count) {
      child = getChildAt(i)
      if (child!!.visibility == View.VISIBLE) {
        // Centers the child in the measured height of the row.
        topPadding = (measuredHeight - child.measuredHeight) / 2
        child.layout(paddingLeft + itemWidth, topPadding,
            paddingLeft + itemWidth + child.measuredWidth,
            topPadding + child.measuredHeight)
        paddingLeft = paddingLeft + itemWidth + child.measuredWidth
      }
      // Logs every child, including hidden ones that were skipped above.
      AndroidpnLog.debug(TAG,
              "onLayout index=$i comp=${child.getTag(R.id.tag_key_path)} visibility=${child.visibility}")
      i++
    }

  }

  /**
   * Does not request a new layout by itself.
   */
  fun setOrientation(orientation: Int) {
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      spacing = 8
    } else {
      spacing = 4
    }
  }
  companion object {
    private val TAG = LivePlayOperationLayout::class.java.simpleName
  }

}
