package unnamed

import com.videogo.devicemgt.AddDeviceType

object WifiPrefixProvider {
    private val apPrefixInfo = WifiPrefixInfo("HAP_", "AP")
    private val oblatixPrefixInfo = WifiPrefixInfo("OBLATIX_", "OBLATIX_")
    private val softApPrefixInfo = WifiPrefixInfo("softap_", "softap_")
    /**
     * Order matters: a device keyword or OBLATIX_DOORBELL selects the softap prefixes first. The
     * type name is checked only when the serial is null. For example, "cs-c6" selects OBLATIX_, and
     * nulls for both fall back to HAP_/AP.
     */
    fun getWifiPrefixInfo(deviceSerialName: String?, deviceType: AddDeviceType?): WifiPrefixInfo {
        if (deviceSerialName != null && DeviceModelHelper.containsDeviceKeyword(deviceSerialName)) {
            return softApPrefixInfo
        }
        if (deviceType === AddDeviceType.OBLATIX_DOORBELL) {
            return softApPrefixInfo
        }
        var oblatix = false
        if (deviceSerialName != null) {
            oblatix = deviceSerialName.toUpperCase().startsWith("CS-")
            if (!oblatix && DeviceModelHelper.containsDeviceKeyword(deviceSerialName)) {
                oblatix = true
            }
        } else if (deviceType != null) {
            oblatix = deviceType.toString().toUpperCase().startsWith("OBLATIX")
        }
        return if (oblatix) oblatixPrefixInfo else apPrefixInfo
    }

    data class WifiPrefixInfo(val wifiNamePre: String, val wifiPasswordPre: String)
}
