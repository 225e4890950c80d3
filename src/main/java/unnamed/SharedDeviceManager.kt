/*
 * Restyles the common device row for a shared device. It hides the status and expand icons, picks
 * the device icon with getIconRes(true) and uses black name text. The setting icon opens the
 * device settings, and a row tap reports onDeviceShare.
 */
package unnamed

import android.content.Context
import android.view.View
import com.videogo.device.IDeviceInfo

class SharedDeviceManager(callback: DeviceFilter, listener: DeviceActionListener) : HomeDeviceItemManager(callback, listener) {
    override fun bindDevice(holder: CameraItemHolder, device: IDeviceInfo, context: Context, selected: Boolean, position: Int) {
        super.bindDevice(holder, device, context, selected, position)
        holder.statusIcon.visibility = View.GONE
        holder.expandIv.visibility = View.GONE
        holder.favouriteIcon.setBackgroundResource(device.getIconRes(true))
        holder.groupNameTv.setTextColor(context.resources.getColor(R.color.text_black))
        holder.settingIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.onDeviceSettings(device)
            }
        })
        // This is set after super.bindDevice, so it replaces any row-click listener the base
        // binding put on rootLayout.
        holder.rootLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.onDeviceShare(device)
            }
        })
    }

}
