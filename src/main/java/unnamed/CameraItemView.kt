package unnamed

import android.content.Context
import android.view.View

/**
 * A set of views (buttons) that a player component puts on the screen: how many there are, how
 * each is made and where it goes, what a click on it does, and a refresh of those already made.
 */
interface CameraItemView<T : View> {
    fun getCount(): Int

    fun createView(context: Context, viewType: Int): T

    /**
     * The id of the placeholder view in the page layout that the view at this position replaces.
     */
    fun getViewType(viewType: Int): Int

    /**
     * A click on the view at this position, for the page's current item.
     */
    fun bindView(viewType: Int, view: T, item: CameraItem2)

    fun recycle()
}
