package unnamed

import android.content.Context
import com.videogo.device.DeviceInfoEx
import com.videogo.restful.exception.VideoGoNetSDKException

/**
 * Sends a device the language the user picked (the target kept by UpgradeManager under its
 * serial). switchLanguage answers 0 on success, else the server's error code (-1: refused or
 * nothing to switch to). The last failure is kept per device until it is cleared.
 */
class DeviceSwitcher private constructor(private val context: Context) {

    fun switchLanguage(deviceInfoEx: DeviceInfoEx): Int {
        val serial = deviceInfoEx.deviceSerial
        val target = UpgradeManager.getLanguageInfo(serial, context)?.targetLanguage ?: return -1
        return try {
            if (RestApiManager.getInstance().setDeviceLanguage(serial, target)) 0 else -1
        } catch (e: VideoGoNetSDKException) {
            e.errorCode
        }
    }

    companion object {
        private val results = HashMap<String, Int>()

        @JvmStatic
        fun create(context: Context): DeviceSwitcher = DeviceSwitcher(context.applicationContext ?: context)

        @JvmStatic
        fun saveResult(deviceInfoEx: DeviceInfoEx, ret: Int) {
            synchronized(results) { results[deviceInfoEx.deviceSerial] = ret }
        }

        @JvmStatic
        fun clearResult(deviceInfoEx: DeviceInfoEx) {
            synchronized(results) { results.remove(deviceInfoEx.deviceSerial) }
        }
    }
}
