/*
 * Lays out every child at full size and, into each RelativeLayout or ConstraintLayout child,
 * inserts a blank view with the id live_play_layout_ref placed over a rectangle. Setting
 * livePlayLayoutRect moves all these placeholders to the new rectangle, replacing their layout
 * params with ones that match each parent's type. A child gets the rectangle current when it is
 * added, so an empty Rect gives it a zero-size placeholder at the top-left until the rectangle is
 * set.
 */
package com.hikvision.hikconnect.liveplay.base.page

import android.content.Context
import android.graphics.Rect
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import unnamed.R

class LivePlayComponentLayout : FrameLayout {

    /**
     * One placeholder per RelativeLayout or ConstraintLayout child; its tag holds that child.
     */
    private val referencedViews = arrayListOf<View>()

    private var layoutRect = Rect()

    internal var livePlayLayoutRect: Rect
        get() = layoutRect
        set(value) {

            // Skips the re-layout when the rectangle hasn't changed; set copies the values, so
            // later changes to the caller's Rect have no effect here.
            if(layoutRect != value){

                layoutRect.set(value)

                referencedViews.forEach{ ref ->

                    ref.layoutParams = ref.parent.run {
                        // The param type follows the placeholder's parent, which is the child it
                        // was inserted into.
                        when{
                            this is RelativeLayout -> createRelativeParams(layoutRect)
                            this is ConstraintLayout -> createConstraintParams(layoutRect)
                            else -> createMarginParams(value)
                        }
                    }
                    ref.requestLayout()

                }

            }

        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {

        // every child fills this layout
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT

        if(child is RelativeLayout || child is ConstraintLayout){

            // placeholder view marking the live play area inside the child
            val ref = View(context)
            ref.tag = child
            ref.id = R.id.live_play_layout_ref
            referencedViews.add(ref)

            val placeholderLayoutParams = when(child){
                is RelativeLayout -> createRelativeParams(layoutRect)
                is ConstraintLayout -> createConstraintParams(layoutRect)
                else -> createMarginParams(layoutRect)
            }
            (child as ViewGroup).addView(ref, 0, placeholderLayoutParams)

        }

        super.addView(child, index, params)
    }

    companion object {

        private fun createMarginParams(rect: Rect): ViewGroup.LayoutParams {
            // Turns the rectangle into a size plus top and left margins; for example, Rect(10, 20,
            // 110, 70) gives 100 by 50 with top margin 20 and left margin 10.
            return ViewGroup.MarginLayoutParams(rect.width(), rect.height()).apply{
                topMargin = rect.top
                leftMargin = rect.left
            }
        }

        private fun createRelativeParams(rect: Rect): RelativeLayout.LayoutParams {
            return RelativeLayout.LayoutParams(rect.width(), rect.height()).apply{
                topMargin = rect.top
                leftMargin = rect.left
            }
        }

        private fun createConstraintParams(rect: Rect): ConstraintLayout.LayoutParams {
            return ConstraintLayout.LayoutParams(rect.width(), rect.height()).apply{
                // Pinned to the parent's top-left corner so the margins count from there.
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                topMargin = rect.top
                leftMargin = rect.left
            }
        }

    }

}
