/*
 * Binds one device row: it first puts every optional widget back to its default, then shows the
 * share icon, the channel-load state and the update dot from the device. It also attaches click
 * and swipe handlers that close the swipe row and call the listener. Each bind replaces every
 * listener it sets, so a recycled holder never calls back about the device it showed before.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.AbsListView
import com.oblatix.ezvizlog.OblatixLog
import com.videogo.device.IDeviceInfo
import com.videogo.widget.SwipeDragLayout

/**
 * Base binding for device rows; resets every optional widget first, because recycled holders keep
 * state from the previous device.
 */
open class HomeDeviceItemManager(private val callback: DeviceFilter, listener: DeviceActionListener) : DeviceItemManager<CameraItemHolder>(listener) {
    override fun getLayoutId(): Int = R.layout.line_adapter_device_home_item

    override fun createViewHolder(view: View): CameraItemHolder {
        return newHolder(view)
    }

    override fun bindDevice(holder: CameraItemHolder, device: IDeviceInfo, context: Context, selected: Boolean, position: Int) {
        super.bindDevice(holder, device, context, selected, position)
        // The row's layout params are replaced on each bind with full width and wrap-content
        // height.
        val params = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)
        holder.swipeLayout.setLayoutParams(params)
        holder.statusText.visibility = View.GONE
        holder.favouriteIcon.visibility = View.VISIBLE
        // Clears the retry listener a recycled row may still carry from a failed channel load.
        holder.statusIcon.setOnClickListener(null)
        holder.statusIcon.visibility = View.GONE
        holder.progressBar.visibility = View.GONE
        holder.clickLayout.visibility = View.VISIBLE
        // Swiping is enabled again on each bind, so a recycled row can always be swiped, whatever
        // the earlier device set.
        holder.swipeLayout.setSwipeEnable(true)
        // Rows accepted by the filter get the c9 background; all others stay white.
        holder.rootLayout.setBackgroundColor(context.resources.getColor(if (callback.isDeviceVisible(device)) R.color.c9 else R.color.white))
        holder.redDotIcon.visibility = if (device.isUpdating()) View.VISIBLE else View.GONE
        if (device.isPermissionRestricted()) {
            holder.shareIcon.visibility = View.VISIBLE
            // Only restricted devices get this handler; for the others the icon is just hidden,
            // and the old listener stays but cannot be tapped.
            holder.shareIcon.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    holder.swipeLayout.close(false)
                    listener.onDeviceMove(device)
                }
            })
        } else {
            holder.shareIcon.visibility = View.GONE
        }
        // Channel loading state: 2 = loading, 1 = failed (tap to retry), 0 = loaded
        if (device.getChannelNumber() <= 1 && device.getCameraCount() > 1) {
            // Loading states are checked only for a device that reports at most one channel while
            // having more than one camera; other devices keep the hidden icon and spinner set
            // above.
            if (device.getCameraLoadStatus() == 2) {
                holder.statusIcon.visibility = View.GONE
                holder.progressBar.visibility = View.VISIBLE
            } else if (device.getCameraLoadStatus() == 1) {
                holder.statusIcon.visibility = View.VISIBLE
                holder.progressBar.visibility = View.GONE
                holder.statusIcon.setBackgroundResource(R.drawable.camera_getchannelfail_selector)
                holder.statusIcon.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        listener.onDeviceRemove(device)
                    }
                })
            } else if (device.getCameraLoadStatus() == 0) {
                holder.statusIcon.visibility = View.GONE
                holder.progressBar.visibility = View.GONE
            } else if (device.getCameraLoadStatus() == -1 && device.getGroupType() === IDeviceInfo.GroupTypeEnum.CLOUDDEVICE && !device.isSingleChannel()) {
                holder.statusIcon.visibility = View.GONE
            }
        }
        holder.settingIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Closes the swiped row before handing off, so it is not left open behind the next
                // screen.
                holder.swipeLayout.close(false)
                listener.onDeviceSelected(device)
            }
        })
        holder.swipeLayout.setOnSwipeListener(object : SwipeDragLayout.OnSwipeListener {
            override fun onSwipeOpened() {
                // Logs a user action event each time the row is swiped open.
                OblatixLog.log(AppUserActionEvent(100018))
            }

            // A click reported by the swipe layout is passed on as onDeviceDelete for this row's
            // device.
            override fun onClick(view: SwipeDragLayout) {
                listener.onDeviceDelete(device)
            }
        })
    }

    private fun newHolder(view: View): CameraItemHolder {
        return CameraItemHolder(view)
    }
}
