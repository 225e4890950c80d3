/*
 * Contract for a set of buttons indexed by position, created once and then redrawn through
 * refresh.
 */
package unnamed

import android.content.Context
import android.view.View

interface ButtonController<T : View> {

    fun getButtonCount(): Int

    fun createView(context: Context, pos: Int): T

    fun updateView(pos: Int, view: T, item: CameraItem2?)

    fun refresh()
}
