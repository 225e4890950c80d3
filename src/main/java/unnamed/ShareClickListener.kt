/*
 * Closes the row's swipe layout and passes the group to onGroupEdit. ExpandDeviceManager attaches
 * it only under special login.
 */
package unnamed

import android.view.View

class ShareClickListener(private val manager: ExpandDeviceManager, private val holderFull: CameraItemHolder,
                         private val group: FavoriteGroup) : View.OnClickListener {

    override fun onClick(v: View) {
        holderFull.swipeLayout.close(false)
        manager.listener.onGroupEdit(group)
    }

}
