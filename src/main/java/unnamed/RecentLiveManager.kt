/*
 * Binds the fixed recent-live header row in the expandable list, reusing the device-row layout. It
 * never reads the item, so every row gets the same resource text, recent icon and right arrow.
 * Swiping is disabled and the check and status icons are hidden. A tap on the row asks the
 * listener to refresh.
 */
package unnamed

import android.content.Context
import android.view.View
import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager

class RecentLiveManager(@JvmField val listener: DeviceActionListener) : ExpandListViewViewHolderManager<ChannelGroupViewManager, CameraItemHolder>() {
    override fun getLayoutId(): Int = R.layout.line_adapter_device_home_item

    override fun createViewHolder(view: View): CameraItemHolder {
        return CameraItemHolder(view)
    }

    override fun bindViewHolder(holder: CameraItemHolder, item: ChannelGroupViewManager, context: Context, selected: Boolean, groupPosition: Int) {
        val holderFull = holder
        holderFull.groupNameTv.text = context.resources.getText(R.string.recent_live)
        // With swiping disabled, the row cannot be dragged open the way group rows can.
        holderFull.swipeLayout.setSwipeEnable(false)
        holderFull.checkIcon.visibility = View.GONE
        holderFull.statusIcon.visibility = View.GONE
        holderFull.favouriteIcon.setBackgroundResource(R.drawable.home_recent)
        holderFull.expandIv.setBackgroundResource(R.drawable.camera_arrow_right)
        holderFull.rootLayout.setBackgroundColor(context.resources.getColor(R.color.white))
        holderFull.rootLayout.setOnClickListener(RecentLiveClickListener(this))
    }

}
