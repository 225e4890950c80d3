/*
 * Runs a SADP network search for the unbind screen. startSearch stores the serial filter, then
 * resets and starts the Sadp singleton on a new thread with the callback below. On success it arms
 * a 20-second countdown; on failure it asks the view to show the Wi-Fi error. Each device the SADP
 * callback reports is converted to an SADPDevice. If its serial number contains the filter, it is
 * delivered to the view on the main thread. When the countdown fires the view gets
 * onNoDeviceFound, which the activity ignores once it holds a device. stopSearch stops Sadp on a
 * new thread.
 */
package com.hikvision.hikconnect.add.unbind.activity

import android.content.Context

import com.hikvision.sadp.DeviceFindCallBack
import com.hikvision.sadp.SADP_DEVICE_INFO
import com.hikvision.sadp.Sadp
import com.videogo.app.BasePresenter
import com.videogo.device.SADPDevice
import com.videogo.util.ConnectionDetector

import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

import rx.schedulers.Schedulers

import unnamed.AndroidpnLog
import rx.Observable
import unnamed.ByteArrayUtils
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers

class DeviceUnbindPresenter(private val view: DeviceUnbindContract.View2) : BasePresenter(view), DeviceUnbindContract.Presenter {
    /**
     * Matched with contains, so a reported serial "XY123456789" matches a filter of "123456789".
     */
    private var serialFilter: String = ""
    /**
     * Every reported device is logged, even ones the filter rejects.
     */
    private val callback: DeviceFindCallBack = object : DeviceFindCallBack {
        override fun fDeviceFindCallBack(sadp_device_info: SADP_DEVICE_INFO) {
            val device = toSadpDevice(sadp_device_info)
            AndroidpnLog.error(TAG, "搜到设备" + device.serialNo)
            // Schedulers.immediate runs the filter on the callback's own thread. Only the view
            // call is moved to the main thread, and a null (no match) result is dropped there.
            Observable.fromCallable(Callable<Any?> {
                if (device.serialNo.contains(serialFilter)) {
                    AndroidpnLog.error(TAG, "搜索成功" + device.serialNo)
                    device
                } else {
                    null
                }
            }).subscribeOn(Schedulers.immediate()).observeOn(AndroidSchedulers.mainThread()).subscribe { o ->
                val device = o as SADPDevice?
                if (device != null) {
                    view.onDeviceFound(device)
                }
            }
        }
    }

    fun startSearch(serial: String) {
        serialFilter = serial
        AndroidpnLog.error(TAG, "开始搜索设备....")
        // Reports failure if either the filter rule or the start call fails. Each failure is
        // logged with Sadp's last error code, and both calls are attempted regardless.
        Observable.fromCallable(object : Callable<Any> {
            override fun call(): Any {
                var success = true
                Sadp.getInstance().SADP_Clearup()
                Sadp.getInstance().SADP_SendInquiry()
                if (!Sadp.getInstance().SADP_SetDeviceFilterRule(0, null)) {
                    AndroidpnLog.error("SadpDevice", "开启搜索失败ErrorCode:" + Sadp.getInstance().SADP_GetLastError())
                    success = false
                }
                if (!Sadp.getInstance().SADP_Start_V30(callback)) {
                    AndroidpnLog.error("SadpDevice", "开启搜索失败ErrorCode:" + Sadp.getInstance().SADP_GetLastError())
                    success = false
                }
                return success
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe { o ->
            if (o as Boolean) {
                // The countdown is armed only after a successful start, and nothing cancels it
                // when a device is found.
                startCountdown(this@DeviceUnbindPresenter)
            } else {
                view.showWifiError()
            }
        }
    }

    fun stopSearch() {
        AndroidpnLog.error(TAG, "停止搜索。。。")
        // The stop result is discarded; the call runs off the main thread, like the start.
        Observable.fromCallable(Callable { Sadp.getInstance().SADP_Stop() }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe()
    }

    /**
     * Used by the activity's onResume; false sends the screen straight to its error state without
     * searching.
     */
    fun isWifiConnected(act: Context): Boolean {
        return ConnectionDetector.getConnectionType(act) == 3
    }

    companion object {
        private val TAG = "DeviceUnbindPresenter"

        /**
         * Null becomes an empty string; otherwise the bytes are decoded as UTF-8, Kotlin's default
         * for String(ByteArray).
         */
        private fun bytesToString(b: ByteArray?): String {
            if (b == null) {
                return ""
            }
            return String(b)
        }

        // After 20 seconds the view is told that no matching device was found
        private fun startCountdown(presenter: DeviceUnbindPresenter) {
            AndroidpnLog.error(TAG, "开始倒计时....")
            // Emits a single 0L after 20000 ms. onNext casts it to Long and reports that no device
            // was found.
            val observable = Observable.just(0L).delay(20000, TimeUnit.MILLISECONDS)
            presenter.subscribeInBackground(observable, presenter.CountdownSubscriber())
        }

        /**
         * Most text fields pass through ByteArrayUtils.trimNullBytes before decoding, but the IPv6
         * address and gateway are decoded untrimmed. The numeric fields are turned into strings or
         * ints on assignment. The device description ends up in deviceType.
         */
        private fun toSadpDevice(sadp_device_info: SADP_DEVICE_INFO): SADPDevice {
            val serialNO = ByteArrayUtils.trimNullBytes(sadp_device_info.szSerialNO)
            val ipv4Address = ByteArrayUtils.trimNullBytes(sadp_device_info.szIPv4Address)
            val gateway = ByteArrayUtils.trimNullBytes(sadp_device_info.szIPv4Gateway)
            val mask = ByteArrayUtils.trimNullBytes(sadp_device_info.szIPv4SubnetMask)
            val mac = ByteArrayUtils.trimNullBytes(sadp_device_info.szMAC)
            val desc = ByteArrayUtils.trimNullBytes(sadp_device_info.szDevDesc)
            // A byActivated of 0 maps to activated = true; any other byte gives false.
            val activated = sadp_device_info.byActivated == 0.toByte()
            val version = ByteArrayUtils.trimNullBytes(sadp_device_info.szDeviceSoftwareVersion)
            val ipv6Address = sadp_device_info.szIPv6Address
            val ipv6Gateway = sadp_device_info.szIPv6Gateway
            val ipv6MaskLen = sadp_device_info.byIPv6MaskLen
            val dhcpEnabled = sadp_device_info.byDhcpEnabled
            val httpPort = sadp_device_info.wHttpPort
            val port = sadp_device_info.dwPort

            val dev = SADPDevice()
            dev.serialNo = bytesToString(serialNO)
            dev.ipAddress = bytesToString(ipv4Address)
            dev.port = port
            dev.subnetMask = bytesToString(mask)
            dev.gateway = bytesToString(gateway)
            dev.macAddress = bytesToString(mac)
            dev.activated = activated
            dev.softwareVersion = bytesToString(version)
            dev.ipv6Address = bytesToString(ipv6Address)
            dev.ipv6Gateway = bytesToString(ipv6Gateway)
            dev.ipv6MaskLength = ipv6MaskLen.toInt().toString()
            dev.dhcpStatus = dhcpEnabled.toInt()
            dev.httpPort = httpPort.toInt().toString()
            dev.deviceType = bytesToString(desc)
            return dev
        }
    }

    /**
     * Inner, so it reaches the presenter's view. Completion and errors are ignored, and each
     * emitted value triggers onNoDeviceFound.
     */
    private open inner class CountdownSubscriber : Subscriber<Any>() {
        override fun onCompleted() {

        }

        override fun onError(e: Throwable) {
        }

        /**
         * The value is the 0L emitted by startCountdown, so the Long cast holds.
         */
        override fun onNext(o: Any) {
            AndroidpnLog.error(TAG, "开始倒计时：" + (o as Long).toString())
            view.onNoDeviceFound()
        }
    }
}
