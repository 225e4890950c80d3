/*
 * Swipe callbacks for a favourite group row. Opening does nothing, and a tap on the swipe layout
 * selects the group.
 */
package unnamed

import com.videogo.widget.SwipeDragLayout

class SwipeActionListener(private val manager: ExpandDeviceManager, private val group: FavoriteGroup)
    : SwipeDragLayout.OnSwipeListener {
    override fun onSwipeOpened() {

    }

    override fun onClick(view: SwipeDragLayout) {
        manager.listener.onGroupSelected(group)
    }
}
