/*
 * Binds a favourite group as a header row in an expandable list, reusing the device-row layout and
 * holder. It hides the device-only views and shows the favourite icon, the group name and a right
 * arrow. Swiping is enabled to reveal the setting and share actions. Each action and the row tap
 * go to the manager's listener through the small listener classes, which all hold this manager.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.AbsListView
import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager

class ExpandDeviceManager(@JvmField val listener: DeviceActionListener) : ExpandListViewViewHolderManager<FavoriteGroup, CameraItemHolder>() {
    override fun getLayoutId(): Int = R.layout.line_adapter_device_home_item

    override fun createViewHolder(view: View): CameraItemHolder {
        return CameraItemHolder(view)
    }

    override fun bindViewHolder(holder: CameraItemHolder, item: FavoriteGroup, context: Context, selected: Boolean, groupPosition: Int) {
        val holderFull = holder
        val group = item
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, and the params are of the
        // AbsListView type because the row sits in a list view.
        val params = AbsListView.LayoutParams(-1, -2)
        holderFull.swipeLayout.setLayoutParams(params)
        holderFull.redDotIcon.visibility = View.GONE
        holderFull.rootLayout.setBackgroundColor(context.resources.getColor(R.color.white))
        holderFull.expandIv.visibility = View.GONE
        holderFull.favouriteIcon.setBackgroundResource(R.drawable.home_favourite)
        holderFull.favouriteIcon.visibility = View.VISIBLE
        holderFull.statusText.visibility = View.GONE
        holderFull.progressBar.visibility = View.GONE
        holderFull.statusIcon.visibility = View.VISIBLE
        holderFull.statusIcon.setBackgroundResource(R.drawable.camera_arrow_right)
        holderFull.checkIcon.visibility = View.GONE
        holderFull.groupNameTv.setTextColor(context.resources.getColor(R.color.c4))
        holderFull.groupNameTv.textSize = 14f
        holderFull.groupNameTv.visibility = View.VISIBLE
        holderFull.groupNameTv.text = group.name
        holderFull.swipeLayout.setSwipeEnable(true)
        holderFull.clickLayout.visibility = View.VISIBLE
        holderFull.settingIcon.setOnClickListener(SettingClickListener(this, holderFull, group))
        // The share action appears only under special login; otherwise it is hidden so a reused
        // row does not keep it.
        if (LoginModeHelper.isSpecialLogin()) {
            holderFull.shareIcon.visibility = View.VISIBLE
            holderFull.shareIcon.setOnClickListener(ShareClickListener(this, holderFull, group))
        } else {
            holderFull.shareIcon.visibility = View.GONE
        }
        // A view keeps one click listener, so this replaces the SettingClickListener set above.
        // Both close the swipe layout and report onGroupLongClicked.
        holderFull.settingIcon.setOnClickListener(DetailClickListener(this, holderFull, group))
        // A tap on the swipe layout selects the group through onGroupSelected.
        holderFull.swipeLayout.setOnSwipeListener(SwipeActionListener(this, group))
    }
}
