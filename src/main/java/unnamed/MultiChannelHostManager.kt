/*
 * Extends the pad multi-channel card for alarm hosts. After the base binding, an online host shows
 * armed or disarmed text and image from its defence value, and tapping the image opens the host. A
 * host with no channels also opens from the whole card.
 */
package unnamed

import android.content.Context
import android.view.View
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.MultiChannelDeviceViewHolder
import com.videogo.device.DeviceInfoEx
import com.videogo.device.IDeviceInfo

class MultiChannelHostManager(context: Context, listener: DeviceActionListener)
    : MultiChannelDeviceAdapter(context, listener) {
    /**
     * Pad card for alarm hosts: armed or disarmed text and image when the host is online, else the
     * offline image.
     */
    override fun bindMultiChannel(device: IDeviceInfo, holder: MultiChannelDeviceViewHolder) {
        super.bindMultiChannel(device, holder)
        // The smart cast to DeviceInfoEx is what allows getDefence. An online device that is not a
        // DeviceInfoEx takes the offline image.
        if (device.isOnline() && device is DeviceInfoEx) {
            // Defence 0 shows disarmed text in c4, and 1 or 2 shows armed text in c1. Any other
            // value, for example 3, leaves the text and image from the base binding.
            if (device.getDefence() == 0) {
                holder.deviceStatusTv.text = context.resources.getString(R.string.hostmsg_disarming)
                holder.deviceStatusTv.setTextColor(context.resources.getColor(R.color.c4))
                holder.deviceImageIv.setImageResource(R.drawable.pad_home_alarmhost_disarm_selector)
            } else if (device.getDefence() == 1 || device.getDefence() == 2) {
                holder.deviceStatusTv.text = context.resources.getString(R.string.host_organizedefence)
                holder.deviceImageIv.setImageResource(R.drawable.pad_home_alarmhost_arming_selector)
                holder.deviceStatusTv.setTextColor(context.resources.getColor(R.color.c1))
            }
            holder.deviceImageIv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    listener.onAlarmHostClicked(device)
                }
            })
        } else {
            holder.deviceImageIv.setImageResource(R.drawable.pad_home_alarmhost_offline)
        }
        // Only for a host without channels does tapping the whole card open the host, as well as the image.
        if (device.getChannelNumber() == 0) {
            holder.parentLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    listener.onAlarmHostClicked(device)
                }
            })
        }
    }

}
