package unnamed

import android.content.Context
import android.view.View

/**
 * A set of views (buttons) that a player component puts on the screen: how many there are, how
 * each is made, and a refresh of those already made.
 */
interface CameraItemView<T : View> {
    fun getCount(): Int

    fun createView(context: Context, viewType: Int): T

    fun recycle()
}
