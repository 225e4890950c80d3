/*
 * Reads the currently connected Wi-Fi network, works out its security type from the saved
 * configurations, and hands the name, stored password and type to the view. It also renders QR
 * codes for networks the user typed in by running QRCodeGenerateTask in the background and sending
 * the result to the view. qrSize is a static shared with QRCodeGenerateTask, so it has to be set
 * before showUserWifi is called.
 */
package com.hikvision.hikconnect.add.wificonfig.qrcode

import android.content.Context
import android.graphics.Bitmap
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import com.hikvision.hikconnect.add.wificonfig.constants.WiFiEncyptType
import com.videogo.app.BasePresenter
import com.videogo.util.WifiInfoUtils
import unnamed.AndroidpnLog
import unnamed.ApplicationProvider
import rx.Observable
import rx.Subscriber

class WiFiQRGeneratePresenter(@JvmField val view: WiFiQRGenerateContract.View2) : BasePresenter(view), WiFiQRGenerateContract.Presenter {


    companion object {
        @JvmField
        var qrSize = 0
        /**
         * Checks run in order: WPA_PSK, then WPA_EAP or IEEE8021X, then a non-null first WEP key.
         * Each of these returns WPA, and only a configuration matching none of them gives NONE.
         */
        private fun resolveEncryptType(wifiConfig: WifiConfiguration): WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX {

            if (wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                // WPA_PSK
                return WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX.WPA
            }
            if (wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                    || wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                // WPA_EAP or IEEE8021X
                return WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX.WPA
            }
            if (wifiConfig.wepKeys[0] != null) {
                // WEP
                return WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX.WPA
            }
            return WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX.NONE // OPEN
        }
    }

    fun loadCurrentWifi() {
        val context = ApplicationProvider.getApplication()
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // When Wi-Fi is off, nothing is read and the view is only asked to refresh.
        if (wifiManager.isWifiEnabled) {
            // enable
            val wifiInfo = wifiManager.connectionInfo
            AndroidpnLog.error("WiFiQRGeneratePresenter", "wifiInfo:" + wifiInfo!!)
            // WifiManager reports the SSID in quotes; stripping them lets it match saved
            // configurations and the password store key.
            val ssid = wifiInfo.ssid.replace("\"", "")
            view.showWifiName(ssid)
            // Stays NONE when no saved configuration matches the connected network.
            var eti = WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX.NONE
            val wifiConfigurations = wifiManager.configuredNetworks
            for (wifiConfig in wifiConfigurations) {
                val ssidTemp = wifiConfig.SSID?.replace("\"", "")
                // Both name and network id must match, so of two saved entries with the same SSID
                // only the one actually connected is used.
                if (ssid == ssidTemp && wifiInfo.networkId == wifiConfig.networkId) {
                    eti = resolveEncryptType(wifiConfig)
                    break
                }
            }
            // The password comes from the app's own store keyed by SSID, not from the system
            // configuration.
            val password = WifiInfoUtils.getWifiPassword(context, ssid)
            view.showWifiInfo(ssid, password, eti)
        } else {
            // disable
            view.refreshWifiInfo()
        }
    }

    /**
     * Builds the QR code of the network the user typed in, off the main thread, and shows it (a
     * failed encoding shows nothing).
     */
    fun showUserWifi(context: Context, ssid: String?, password: String?, type: WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX?) {
        // Null arguments fall back to NONE and empty strings, so the task always gets non-null
        // values.
        val task = QRCodeGenerateTask(type ?: WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX.NONE, ssid ?: "", password ?: "")
        subscribeInBackground(Observable.fromCallable(task), object : Subscriber<Bitmap?>() {
            override fun onNext(bitmap: Bitmap?) {
                view.showQrCode(bitmap)
            }

            override fun onCompleted() {
            }

            // Stream errors also clear the QR code, the same result the view gets when encoding
            // returns null.
            override fun onError(e: Throwable?) {
                view.showQrCode(null)
            }
        })
    }
}
