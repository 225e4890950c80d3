package unnamed

import android.content.Context
import android.view.View
import com.videogo.device.DeviceInfoEx
import com.videogo.device.IDeviceInfo
import com.videogo.util.Utils

class AlarmHostItemManager(callback: DeviceFilter, listener: DeviceActionListener) : HomeDeviceItemManager(callback, listener) {
    /**
     * Adds the alarm-host arm/disarm badge on top of the common device row; the badge is shown
     * only for an online device of the account (not shared).
     */
    override fun bindDevice(holder: CameraItemHolder, device: IDeviceInfo, context: Context, selected: Boolean, position: Int) {
        super.bindDevice(holder, device, context, selected, position)
        holder.statusText.visibility = View.VISIBLE
        holder.statusText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Outside the special login mode the badge only shows a hint and never opens the
                // host.
                if (!LoginModeHelper.isSpecialLogin()) {
                    Utils.showToast(context, context.resources.getString(R.string.defence_hint_terminal))
                    return
                }
                // Casts again inside the click, so a device that is not a DeviceInfoEx throws here
                // as well as below.
                LocalInfoManager.getInstance().pushToken = (device as DeviceInfoEx).deviceSerial
                listener.onAlarmHostClicked(device)
            }
        })
        val deviceInfoEx = device as DeviceInfoEx
        // A return inside this branch keeps the badge visible; every other case falls through and
        // hides it.
        if (deviceInfoEx.isOnline() && !deviceInfoEx.isShared()) {
            // A defence of 0 picks the disarmed background; any other value picks the armed one.
            if (deviceInfoEx.getDefence() == 0) {
                holder.statusText.setBackgroundResource(R.drawable.host_alarm_disarming_selector)
            } else {
                holder.statusText.setBackgroundResource(R.drawable.host_alarm_defensive_selector)
            }
            return
        }
        holder.statusText.visibility = View.GONE
    }
}
