/*
 * Base frame for pull-to-refresh loading views: subclasses react to the refresh states and inflate
 * their content through setContentView, which pins it to an edge chosen from the header/footer
 * flag and scroll orientation. setHeight and setWidth resize the view only once it has layout
 * params. show and hide switch only between VISIBLE and INVISIBLE. onLayout runs a queued action
 * once the layout has a real size along the scroll axis.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.videogo.widget.pulltorefresh.PullToRefreshBase

@SuppressLint("ViewConstructor")
abstract class LoadingLayout(context: Context,
                                        protected val mHeaderOrFooter: Boolean,
                                        protected val mScrollDirection: PullToRefreshBase.Orientation): FrameLayout(context){
    private var contentView: View? = null
    /**
     * Callers set this to defer work until the first sized layout; onLayout clears it after one
     * run.
     */
    @JvmField
    var onLayoutAction: Runnable? = null

    abstract fun onPullToRefresh()

    abstract fun onReleaseToRefresh()

    abstract fun onRefreshing()

    abstract fun onReset()

    abstract fun onNoMoreData()

    /**
     * Must be called before show, hide or getContentSize, which all dereference contentView with
     * !!.
     */
    protected fun setContentView(layoutResID: Int) {
        contentView = LayoutInflater.from(context).inflate(layoutResID, this, false)
        val params = contentView!!.layoutParams as FrameLayout.LayoutParams

        if (mHeaderOrFooter) {
            // With the flag true, vertical scrolling aligns content to the bottom and horizontal
            // to the right; with it false, to the top and left.
            params.gravity = if (mScrollDirection == PullToRefreshBase.Orientation.VERTICAL) Gravity.BOTTOM else Gravity.RIGHT
        } else {
            params.gravity = if (mScrollDirection == PullToRefreshBase.Orientation.VERTICAL) Gravity.TOP else Gravity.LEFT
        }

        addView(contentView, params)
    }

    fun setHeight(height: Int) {
        val lp = this.layoutParams

        // Before the view is attached there are no layout params, so the call does nothing.
        if (null != lp) {
            lp.height = height
            requestLayout()
        }
    }

    fun setWidth(width: Int) {
        val lp = this.layoutParams

        if (null != lp) {
            lp.width = width
            requestLayout()
        }
    }

    fun getContentSize(orientation: PullToRefreshBase.Orientation): Int {
        return when (orientation) {
            // HORIZONTAL gives the content width; every other orientation gives its height.
            PullToRefreshBase.Orientation.HORIZONTAL -> contentView!!.width

            PullToRefreshBase.Orientation.VERTICAL -> contentView!!.height
            else -> contentView!!.height
        }
    }

    fun show() {
        // A GONE content view is left unchanged.
        if (contentView!!.visibility == View.INVISIBLE) {
            contentView!!.visibility = View.VISIBLE
        }
    }

    fun hide() {
        if (contentView!!.visibility == View.VISIBLE) {
            contentView!!.visibility = View.INVISIBLE
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Run the pending action once, as soon as the layout has a non-zero size
        val isInitialised = if (mScrollDirection == PullToRefreshBase.Orientation.VERTICAL) bottom - top > 0 else right - left > 0
        // Size is measured along the scroll axis: vertically, top 0 and bottom 120 give 120 > 0
        // and the action runs, while a zero height keeps it pending.
        if (isInitialised && null != onLayoutAction) {
            onLayoutAction!!.run()
            onLayoutAction = null
        }
    }
}
