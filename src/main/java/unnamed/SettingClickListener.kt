/*
 * Closes the row's swipe layout, then reports the group through onGroupLongClicked.
 * ExpandDeviceManager attaches it to the setting icon.
 */
package unnamed

import android.view.View

class SettingClickListener(private val manager: ExpandDeviceManager, private val holderFull: CameraItemHolder,
                           private val group: FavoriteGroup) : View.OnClickListener {
    override fun onClick(v: View) {
        holderFull.swipeLayout.close(false)
        manager.listener.onGroupLongClicked(group)
    }

}
