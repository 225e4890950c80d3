/*
 * Lets a host receive a view to show when its content is empty.
 */
package unnamed

import android.view.View

interface EmptyViewHost {
    fun setEmptyViewInternal(emptyView: View)
}
