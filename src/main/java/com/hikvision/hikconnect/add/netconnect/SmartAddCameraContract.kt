/*
 * Defines the view–presenter pair for the smart-add camera screen. The presenter starts Wi-Fi
 * smart configuration, local and remote device searches, the device add and a search countdown.
 * The view gets the callbacks for found devices, progress, connect start and success, loaded
 * device info, error codes, timeouts and the device coming online.
 */
package com.hikvision.hikconnect.add.netconnect

import com.videogo.app.BaseContract
import com.videogo.device.DeviceInfoEx
import com.videogo.device.SearchDeviceInfo
import com.videogo.pre.model.device.SadpDeviceInfo

interface SmartAddCameraContract {
    interface View2: BaseContract.BaseView {
        fun onTimeout()

        fun onSadpDeviceFound(deviceInfo: SadpDeviceInfo)

        fun onSearchDeviceFound(deviceInfo: SearchDeviceInfo)

        fun onSearchDeviceSelected(deviceInfo: SearchDeviceInfo?)

        /**
         * Receives a plain Int percentage; this interface sets no bounds on the value.
         */
        fun showProgress(percent: Int)

        fun onConnectStart()

        fun onConnectSuccess()

        fun onDeviceInfoLoaded(deviceInfo: DeviceInfoEx)

        fun onFinish()

        fun showErrorCode(errorCode: Int)

        /** The added device came online while the add screen waited for it. */
        fun onDeviceOnline()

        /** The device did not come online within the wait. */
        fun onOnlineWaitTimeout()
    }

    interface Presenter: BaseContract.Presenter {
        /**
         * Mutable, so the view can set the serial the presenter should work with.
         */
        var targetSerial: String

        fun getSearchState(): Int

        fun setSearchMode(searchMode: Int)

        fun getSearchMode(): Int

        fun startSmartConfig(wifiSsid: String, configPassword: String)

        fun startSadpSearch()

        fun startRemoteSearch()

        fun addDevice(serial: String, pwd: String)

        /**
         * The duration is given in milliseconds as a Long.
         */
        fun startSearchCountdown(millis: Long)
    }
}
