/*
 * Alarm-host row in which the host opens from a tap on the swipe layout rather than the badge.
 * After the base binding, the arm/disarm badge shows only for an online device that is not shared:
 * defence 0 gives the disarmed background, and any other value the armed one. Opening the swipe
 * logs user action event 100018.
 */
package unnamed

import android.content.Context
import android.view.View
import com.oblatix.ezvizlog.OblatixLog
import com.videogo.device.DeviceInfoEx
import com.videogo.device.IDeviceInfo
import com.videogo.util.Utils
import com.videogo.widget.SwipeDragLayout

class SwipeHostManager(callback: DeviceFilter, listener: DeviceActionListener) : HomeDeviceItemManager(callback, listener) {
    override fun bindDevice(holder: CameraItemHolder, device: IDeviceInfo, context: Context, selected: Boolean, position: Int) {
        super.bindDevice(holder, device, context, selected, position)
        holder.statusText.visibility = View.VISIBLE
        // The device must be a DeviceInfoEx, because the cast throws ClassCastException otherwise.
        val deviceInfoEx = device as DeviceInfoEx
        if (deviceInfoEx.isOnline() && !deviceInfoEx.isShared()) {
            if (deviceInfoEx.getDefence() == 0) {
                holder.statusText.setBackgroundResource(R.drawable.host_alarm_disarming_selector)
            } else {
                holder.statusText.setBackgroundResource(R.drawable.host_alarm_defensive_selector)
            }
        } else {
            holder.statusText.visibility = View.GONE
        }
        holder.swipeLayout.setOnSwipeListener(object : SwipeDragLayout.OnSwipeListener {
            override fun onSwipeOpened() {
                OblatixLog.log(AppUserActionEvent(100018))
            }

            override fun onClick(view: SwipeDragLayout) {
                // Login mode is read at tap time, not bind time. Outside special login the user
                // gets a toast and the host is not opened.
                if (!LoginModeHelper.isSpecialLogin()) {
                    Utils.showToast(context, context.resources.getString(R.string.defence_hint_terminal))
                    return
                }
                listener.onAlarmHostClicked(device)
            }
        })
    }
}
