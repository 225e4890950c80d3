/*
 * A LinearLayout that spreads its visible children so that countPerScreen of them span the
 * parent's inner width or height. onMeasure first measures normally. It then computes itemStep,
 * the extra offset added per visible child, and enlarges its own size to fit. onLayout lets
 * LinearLayout place the children, then shifts the nth visible child by n times itemStep. itemStep
 * is passed from onMeasure to onLayout, so layout uses the value from the latest measure.
 */
package com.hikvision.hikconnect.library.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import unnamed.R

open class FixedCountLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
    LinearLayout(context, attrs, defStyleAttr){
    /**
     * Read from the countPerScreen styled attribute. The default of 0, like any value up to 1,
     * leaves the layout unchanged.
     */
    private var countPerScreen = 0f
    /**
     * Stays 0 until a measure with countPerScreen above 1 sets it.
     */
    private var itemStep = 0f

    init {
        val arrayAttrs = context.obtainStyledAttributes(attrs, R.styleable.FixedCountLinearLayout)
        countPerScreen = arrayAttrs.getFloat(R.styleable.FixedCountLinearLayout_countPerScreen, 0f)
        arrayAttrs.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Without a countPerScreen above 1 or a parent, it measures as a plain LinearLayout.
        if (countPerScreen <= 1f || parent == null){
            return
        }
        val parentView = parent as ViewGroup
        // Uses the parent's measured size minus its padding along the orientation.
        val space = if (orientation == VERTICAL) parentView.measuredHeight - parentView.paddingTop - parentView.paddingBottom
            else parentView.measuredWidth - parentView.paddingLeft - parentView.paddingRight
        val childCount = childCount

        // Sums child sizes plus margins in pixels, not a number of children. GONE children are
        // skipped here and in onLayout.
        var totalCount = 0
        var totalVisibleCount = 0
        for (index in 0 until childCount){
            val childView = getChildAt(index)
            if (childView.visibility == GONE){
                continue
            }
            val marginLayoutParams = childView.layoutParams as MarginLayoutParams
            totalCount += if (orientation == VERTICAL) childView.measuredHeight + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin
                else childView.measuredWidth + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin
            totalVisibleCount += 1
        }
        // The average child size times countPerScreen. For example, 3 visible children totalling
        // 300px with countPerScreen 2.5 give 250.
        val itemSize = (totalCount*countPerScreen/totalVisibleCount.toFloat()).toInt()
        // The space left after paddingStart and itemSize, spread over ceil(countPerScreen) - 1
        // gaps. With a space of 1000, paddingStart 0 and itemSize 250, ceil(2.5) = 3 gives 750 / 2
        // = 375.
        itemStep = (space - paddingStart - itemSize).toFloat()/(Math.ceil(countPerScreen.toDouble()).toInt() - 1)
        // Children plus padding plus one itemStep per gap between visible children, e.g. 300 + 2 ×
        // 375 = 1050.
        val totalSize = totalCount + paddingLeft + paddingRight + itemStep*(totalVisibleCount - 1)

        if (orientation == VERTICAL){
            setMeasuredDimension(measuredWidth, totalSize.toInt())
        }else{
            setMeasuredDimension(totalSize.toInt(), measuredHeight)
        }
    }

    override fun getPaddingStart(): Int {
        // On API 16 and below, start and end padding fall back to left and right.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            super.getPaddingStart()
        } else {
            paddingLeft
        }
    }

    override fun getPaddingEnd(): Int {
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            super.getPaddingEnd()
        } else {
            paddingRight
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val totalVisibleCount = childCount
        var visibleCount = 0
        for (index in 0 until  totalVisibleCount){
            val childView = getChildAt(index)
            if (childView.visibility == GONE){
                continue
            }
            // The nth visible child shifts by round(n × itemStep): with 375, the shifts are 0, 375
            // and 750. Both edges move, so each child keeps its measured size.
            var margin = Math.round(visibleCount*itemStep)
            if (orientation == VERTICAL){
                childView.layout(childView.left, childView.top + margin, childView.right, childView.bottom + margin)
            }else{
                // In right-to-left layouts the children run from the right, so the shift is
                // negated; direction is only checked above API 16.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && layoutDirection == View.LAYOUT_DIRECTION_RTL){
                    margin = -margin
                }
                childView.layout(childView.left + margin, childView.top, childView.right + margin,childView.bottom);
            }
            visibleCount += 1
        }
    }
}
