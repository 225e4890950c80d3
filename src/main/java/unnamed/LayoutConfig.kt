/*
 * Holds layout sizes that callers can read but not set, plus a helper that shows or hides a view
 * by a bit flag.
 */
package unnamed

import android.view.View

object LayoutConfig {
    private var primaryMargin = 15
    @JvmStatic
    var secondaryMargin = 12
        private set
    @JvmStatic
    var tertiaryMargin = 12
        private set
    @JvmStatic
    var headerMargin = primaryMargin
        private set
    @JvmStatic
    var columnCount = 3
        private set
    private val cellGap = 8
    private val rowGap = 8
    private val edgeGap = 8
    @JvmStatic
    var iconSize = 12
        private set

    @JvmStatic
    fun setVisibleIfFlag(flags: Int, view: View, mask: Int) {
        // For example, flags 6 with mask 2 gives 2, so the view is VISIBLE; with mask 1 it gives
        // 0, so the view is GONE.
        if ((flags and mask) > 0) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }
}
