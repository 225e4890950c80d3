/*
 * Joins a WPA-PSK network, such as a device's hotspot, by adding it to WifiManager, enabling it
 * while disabling the others, and reconnecting. It then polls the current connection once a second
 * on the main looper until the SSID matches or 20 seconds pass. Callbacks arrive on the main
 * thread: onSwitchStart first, then a single onSwitchResult of 0 if joined or 1 if not.
 */
package unnamed

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper

/**
 * Moves the phone onto a WPA hotspot, such as a device in AP mode, and reports on the main thread
 * when it has joined it (result 0) or when the wait ran out (result 1).
 */
class WifiSwitcher(context: Context) {

    interface Callback {
        fun onSwitchStart()

        fun onSwitchResult(switchResult: Int)
    }

    private val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val handler = Handler(Looper.getMainLooper())

    fun connect(ssid: String, password: String, callback: Callback) {
        handler.post { callback.onSwitchStart() }
        if (!wifiManager.isWifiEnabled) {
            wifiManager.isWifiEnabled = true
        }
        val config = WifiConfiguration()
        // Android stores SSIDs and keys wrapped in double quotes, and the connection info reports
        // a UTF-8 SSID the same way, which is why the quoted form is compared later.
        config.SSID = "\"" + ssid + "\""
        config.preSharedKey = "\"" + password + "\""
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
        val netId = wifiManager.addNetwork(config)
        // addNetwork returns -1 when the configuration is rejected; either that or a failed enable
        // ends the attempt at once with result 1.
        if (netId == -1 || !wifiManager.enableNetwork(netId, true)) {
            handler.post { callback.onSwitchResult(RESULT_FAILED) }
            return
        }
        wifiManager.reconnect()
        waitForJoin(config.SSID, callback, 0)
    }

    private fun waitForJoin(quotedSsid: String, callback: Callback, waited: Int) {
        handler.postDelayed({
            val current = wifiManager.connectionInfo?.ssid
            if (current == quotedSsid) {
                callback.onSwitchResult(RESULT_JOINED)
            } else if (waited + CHECK_INTERVAL_MS >= TIMEOUT_MS) {
                callback.onSwitchResult(RESULT_FAILED)
            } else {
                waitForJoin(quotedSsid, callback, waited + CHECK_INTERVAL_MS)
            }
        }, CHECK_INTERVAL_MS.toLong())
    }

    companion object {
        private const val RESULT_JOINED = 0
        private const val RESULT_FAILED = 1
        private const val CHECK_INTERVAL_MS = 1000
        private const val TIMEOUT_MS = 20000
    }
}
