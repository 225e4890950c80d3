package unnamed

import com.videogo.app.BaseActivity
import com.videogo.device.DeviceInfoEx

/**
 * Callback to the screen that hosts setting items; the device may be absent.
 */
interface DeviceHost {
    fun onItemChanged(
        index: Int,
        payload: Int
    )

    fun getActivity(): BaseActivity

    fun getDevice(): DeviceInfoEx?
}
