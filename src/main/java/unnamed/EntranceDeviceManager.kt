/*
 * Binds a door station's pad card after the base class binding. It hides the loading and channel
 * failure layouts, and shows the door as closed only when the extended status is 1. The lock icon
 * and the online picture show only while the device is online. Taps on the lock icon and on the
 * card hand the device to the listener.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.BaseDeviceViewHolder
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.EntranceDeviceViewHolder
import com.videogo.device.DeviceInfoEx
import com.videogo.device.IDeviceInfo

/**
 * Pad card of a door station: the door state (closed when the device's extended status is 1) and
 * the unlock button, as EntranceManager does on the phone list.
 */
class EntranceDeviceManager(context: Context, listener: DeviceActionListener) : BaseDeviceManager(context, listener) {

    override fun createViewHolder(parent: ViewGroup): BaseDeviceViewHolder {
        return EntranceDeviceViewHolder(inflateView(parent))
    }

    override fun bindDevice(info: IDeviceInfo, holder: BaseDeviceViewHolder) {
        super.bindDevice(info, holder)
        val entranceHolder = holder as EntranceDeviceViewHolder
        // Set on every bind because holders are reused, so a state left by another device does not
        // show.
        entranceHolder.loadingLayout.visibility = View.GONE
        entranceHolder.getChannelFailLayout.visibility = View.GONE
        // A device that is not a DeviceInfoEx, or has no extended status, shows as open.
        val extStatus = (info as? DeviceInfoEx)?.getDeviceExtStatus()
        if (extStatus != null && extStatus.status == 1) {
            entranceHolder.entranceStatusTv.setText(R.string.acs_door_state_close)
        } else {
            entranceHolder.entranceStatusTv.setText(R.string.acs_door_state_open)
        }
        entranceHolder.entranceStatusIv.setImageResource(if (info.isOnline()) R.drawable.home_closedoor else R.drawable.home_closedoor_office)
        entranceHolder.entranceLockIv.visibility = if (info.isOnline()) View.VISIBLE else View.GONE
        entranceHolder.entranceLockIv.setOnClickListener { listener.onDeviceUpgrade(info) }
        entranceHolder.entranceLayout.setOnClickListener { listener.onDeviceRename(info) }
    }
}
