/*
 * Forwards a tap on an alarm host card to the owning manager's listener, passing the device
 * captured when this listener was built.
 */
package unnamed

import android.view.View
import com.videogo.device.DeviceInfoEx

internal class AlarmHostClickListener(
    listener: AlarmHostManager,
    device: DeviceInfoEx
) : View.OnClickListener {
    private val manager: AlarmHostManager
    private val device: DeviceInfoEx

    override fun onClick(v: View?) {
        manager.listener.onAlarmHostClicked(device)
    }

    init {
        manager = listener
        this.device = device
    }
}
