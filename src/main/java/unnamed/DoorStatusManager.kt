package unnamed

import android.content.Context
import android.view.View
import com.videogo.device.DeviceInfoEx
import com.videogo.device.IDeviceInfo

class DoorStatusManager(callback: DeviceFilter, listener: DeviceActionListener) : HomeDeviceItemManager(callback, listener) {
    /**
     * Adds the door open/closed icon; it exits early when the device has no extended status, leaving the base row as it
     * was.
     */
    override fun bindDevice(holder: CameraItemHolder, device: IDeviceInfo, context: Context, selected: Boolean, position: Int) {
        super.bindDevice(holder, device, context, selected, position)
        if (device is DeviceInfoEx) {
            val deviceInfoEx = device
            if (deviceInfoEx.getDeviceExtStatus() == null) {
                return
            }
            val status = deviceInfoEx.getDeviceExtStatus()
            val doorStatus = status.status
            // The icon is hidden for a shared device but its image and click handler are still set.
            if (deviceInfoEx.isShared()) {
                holder.statusIcon.visibility = View.GONE
            } else {
                holder.statusIcon.visibility = View.VISIBLE
            }
            // A door status of 1 shows the closed-door image; every other value shows the
            // open-door image.
            if (doorStatus == 1) {
                holder.statusIcon.setBackgroundResource(R.drawable.closedoor_list_selector)
            } else {
                holder.statusIcon.setBackgroundResource(R.drawable.opendoor_list_selector)
            }
            holder.statusIcon.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    listener.onDeviceRename(device)
                }
            })
            // The arrow is only ever shown here, never hidden, so the base or layout must reset it
            // on recycling.
            if (deviceInfoEx.relatedCameraList != null && deviceInfoEx.relatedCameraList.size > 0) {
                holder.expandIv.visibility = View.VISIBLE
            }
        }
    }
}
