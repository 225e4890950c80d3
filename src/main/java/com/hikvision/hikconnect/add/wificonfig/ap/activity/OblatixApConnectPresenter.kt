/*
 * Adds a device over its own access point by first logging in to it and then writing the phone's
 * cached Wi-Fi network into it. startConnect runs a retrying login in the background, and its
 * subscriber calls configWifi when the login works. configWifi hands a WifiConfigCallable to the
 * background and reports the outcome through ConfigWifiSubscriber. WifiSwitchListener calls
 * startConnect once the phone is on the device's expected network. The shared state field is 2
 * while logging in, 3 while configuring, and back to 0 on any failure; SDK errors become
 * BaseException codes offset by 330000.
 */
package com.hikvision.hikconnect.add.wificonfig.ap.activity

import android.content.Context
import android.text.TextUtils
import com.hikvision.hikconnect.add.wificonfig.ap.utils.ApConfigDataCacheUtil
import com.hikvision.netsdk.HCNetSDK
import com.hikvision.netsdk.INT_PTR
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30
import com.hikvision.netsdk.NET_DVR_WIFI_CFG
import com.hikvision.wifi.configuration.BaseUtil
import com.videogo.app.BasePresenter
import com.videogo.exception.BaseException
import com.videogo.util.ConnectionDetector
import java.util.Arrays
import java.util.concurrent.Callable
import kotlin.math.min
import unnamed.AddDeviceDataInstance
import unnamed.AndroidpnLog
import unnamed.WifiPrefixProvider
import rx.Observable
import unnamed.R
import unnamed.SadpSearchState
import rx.Subscriber
import unnamed.WifiSwitcher

class OblatixApConnectPresenter(private val view: OblatixApConnectWifiContract.View2) : BasePresenter(view), OblatixApConnectWifiContract.Presenter {
    /**
     * Written by startConnect, configWifi, both subscribers and WifiSwitchListener: 2 during
     * login, 3 during configuration, 0 after a failure.
     */
    @JvmField var state: Int = 0

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared SADP search state so that the next add flow starts fresh.
        SadpSearchState.resetSearchState()
    }

    @Synchronized
    fun getState(): Int {
        return this.state
    }

    fun startConnect(context: Context) {
        this.state = 2

        // Declared as var because the login lambda below replaces an empty value in place.
        var password: String? = AddDeviceDataInstance.getInstance().devicePassword

        val loginCallable = Callable<Boolean> {
            // An empty or null device password falls back to "smile" for this login;
            // configWifi applies the same fallback when it reads the stored password again.
            if (TextUtils.isEmpty(password)) {
                //默认是smile
                password = "smile"
            }
            val starttime = System.currentTimeMillis()
            var mErrorBean: BaseException = BaseException(330000)  //先随便定个异常Code
            // Retries about once a second until 20 seconds have passed. If no attempt succeeds,
            // the last error from getLoginError is thrown, or the placeholder 330000 if no attempt
            // ran.
            while ((System.currentTimeMillis() - starttime) < 20000) { // 20秒内失败则重试
                val mDeviceInfo = NET_DVR_DEVICEINFO_V30()
                val mUserId = HCNetSDK.getInstance().NET_DVR_Login_V30(AP_DEVICE_ADDRESS, 8000, "admin", password, mDeviceInfo)
                if (mUserId >= 0) {
                    // This login only proves the device accepts the credentials, so the session is
                    // closed at once; WifiConfigCallable opens its own session.
                    HCNetSDK.getInstance().NET_DVR_Logout_V30(mUserId)
                    return@Callable true
                }
                mErrorBean = getLoginError()
                // SDK errors 1 and 17, offset to 330001 and 330017, are treated like a successful
                // login and lead on to configuration.
                if (mErrorBean.getErrorCode() == 330001) {
                    return@Callable true
                }
                if (mErrorBean.getErrorCode() == 330017) {
                    return@Callable true
                }
                try {
                    // An interrupt is only printed, and the loop keeps trying until the deadline.
                    Thread.sleep((1000).toLong())
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                AndroidpnLog.logError(TAG, "NET_DVR_Login is Successful!")
            }
            throw mErrorBean
        }

        val loginSub = object : Subscriber<Boolean>() {
            override fun onCompleted() {
            }

            override fun onNext(t: Boolean?) {
                view.hideLoading()
                if (t == true) {
                    configWifi(context)
                }
            }

            override fun onError(e: Throwable?) {
                // Resetting to 0 marks the flow as no longer in progress. Only a BaseException
                // shows an error code; any other error just hides the loading view.
                state = 0
                view.hideLoading()
                e ?: return
                if (e is BaseException) {
                    view.showErrorCode(e.getErrorCode())
                }
            }
        }
        view.showLoading()
        subscribeInBackground(Observable.fromCallable(loginCallable), loginSub)
    }

    private fun configWifi(context: Context) {
        this.state = 3
        val deviceMac = AddDeviceDataInstance.getInstance().deviceMac
        val wifiInfo: ApConfigDataCacheUtil.WifiInfo = ApConfigDataCacheUtil.getWifiInfo(context)
        val wifiName = wifiInfo.wifiSSId
        val wifiPwd = wifiInfo.password
        val password = AddDeviceDataInstance.getInstance().devicePassword.let { if (TextUtils.isEmpty(it)) "smile" else it }
        // A null SSID becomes an empty array, which leaves the device's SSID field all zeros after
        // the clear in call().
        val ssId = (wifiName ?: "").toByteArray(Charsets.UTF_8)

        subscribeInBackground(Observable.fromCallable(WifiConfigCallable(this, password, NET_DVR_DEVICEINFO_V30(), ssId, wifiPwd, deviceMac)), ConfigWifiSubscriber(this))
    }

    /**
     * Opens a fresh login, reads the device's current Wi-Fi configuration, overwrites the mode,
     * SSID, security, key and MAC, writes it back and logs out. It returns true only when the
     * write succeeds.
     */
    private class WifiConfigCallable(private val presenter: OblatixApConnectPresenter, private val devicePassword: String?,private val deviceInfo: NET_DVR_DEVICEINFO_V30, private val ssidBytes: ByteArray, private  val wifiPassword: String?, private val wifiMac: String?) : Callable<kotlin.Boolean> {

        override fun call(): kotlin.Boolean {
            val mUserId = HCNetSDK.getInstance().NET_DVR_Login_V30(AP_DEVICE_ADDRESS, 8000, "admin", devicePassword, deviceInfo)
            if (mUserId >= 0) {
                AndroidpnLog.logDebug(TAG, "configWifi() NET_DVR_Login is Successful!")
                val wifiCfg = NET_DVR_WIFI_CFG()
                // Reading first keeps any fields that are not overwritten below at the device's
                // own values. 0xFFFFFFFF.toInt() passes -1.
                val getSuccess = HCNetSDK.getInstance().NET_DVR_GetDVRConfig(mUserId, 307, 0xFFFFFFFF.toInt(), wifiCfg)  // 当前操作是否成功

                if (getSuccess) {
                    AndroidpnLog.logError(TAG, "NET_DVR_GetDVRConfig 获取网络配置信息 is Successful!")
                    wifiCfg.dwMode = 0

                    // Clearing first stops the tail of a longer old SSID from surviving after a
                    // shorter one. An SSID longer than the field is cut to the field size.
                    Arrays.fill(wifiCfg.sEssid, 0);
                    System.arraycopy(ssidBytes, 0, wifiCfg.sEssid, 0, min(ssidBytes.size, wifiCfg.sEssid.size));

                    // With no Wi-Fi password, security is set to 0. Otherwise it is set to 4, and
                    // the UTF-8 bytes and their count go into wpa_psk.
                    if (TextUtils.isEmpty(wifiPassword)) {
                        wifiCfg.dwSecurity = 0
                    } else {
                        wifiCfg.dwSecurity = 0x00000004
                        val pwdBytes = wifiPassword!!.toByteArray(Charsets.UTF_8)
                        Arrays.fill(wifiCfg.wpa_psk.sKeyInfo, 0);
                        System.arraycopy(pwdBytes, 0, wifiCfg.wpa_psk.sKeyInfo, 0, pwdBytes.size)
                        wifiCfg.wpa_psk.dwKeyLength = pwdBytes.size
                    }

                    AndroidpnLog.logDebug(TAG, "mac:" + wifiMac);
                    if (!TextUtils.isEmpty(wifiMac)) {
                        // Only the first six parsed bytes are copied. With an empty MAC, the value
                        // read from the device stays.
                        System.arraycopy(parseMacAddress(wifiMac!!), 0, wifiCfg.struEtherNet.byMACAddr, 0, 6)
                    }

                    val success = HCNetSDK.getInstance().NET_DVR_SetDVRConfig(mUserId, 306, 0xFFFFFFFF.toInt(), wifiCfg)
                    // The session is closed whether or not the write worked.
                    HCNetSDK.getInstance().NET_DVR_Logout_V30(mUserId)

                    if(success){
                        return true;
                    }
                }
            }
            // Reached when the login, the read or the write fails. The exception carries the SDK's
            // last error plus 330000.
            throw getLoginError()
        }
    }

    class ConfigWifiSubscriber(private val presenter: OblatixApConnectPresenter) : Subscriber<Boolean>() {
        override fun onError(e: Throwable?) {
            presenter.state = 0
            presenter.view.hideLoading()
            AndroidpnLog.error(TAG, "配置网络失败")
            e ?: return
            if (e is BaseException) {
                presenter.view.showErrorCode(e.getErrorCode())
            }
        }

        /**
         * state stays 3 here; the view moves on to the next step.
         */
        override fun onNext(t: Boolean?) {
            presenter.view.hideLoading()
            AndroidpnLog.error(TAG, "配置网络成功")
            presenter.view.navigateNext()
        }

        override fun onCompleted() {
        }

    }

    class WifiSwitchListener(private val presenter: OblatixApConnectPresenter, private val context: Context, private val ssidSuffix: String, private val extra: String) : WifiSwitcher.Callback {
        override fun onSwitchStart() {
            presenter.view.showMessage(context.getString(R.string.configuring_now_wait))
        }

        /**
         * The result code i is only logged. Success is decided by checking that the network type
         * is 3 and the current SSID equals the expected one.
         */
        override fun onSwitchResult(i: Int) {
            AndroidpnLog.logDebug("ApConnectDeviceWifi", "switch wifi:$i")
            presenter.view.hideLoading()
            val deviceModel = AddDeviceDataInstance.getInstance().deviceModel
            val type = AddDeviceDataInstance.getInstance().deviceType
            val build = WifiPrefixProvider.getWifiPrefixInfo(deviceModel, type)
            // For example, a prefix "AP_" and a suffix "123" expect the SSID "AP_123".
            val expectSSID = build.wifiNamePre + ssidSuffix
            val wifiSSID = BaseUtil.getWifiSSID(context)
            if (ConnectionDetector.getNetworkType(context) == 3 && TextUtils.equals(wifiSSID, expectSSID)
            ) {
                presenter.startConnect(context)
            } else {
                // On a mismatch, the flow stops and the user is sent to the system Wi-Fi settings.
                presenter.state = 0
                presenter.view.showWifiSettingsDialog()
            }
        }
    }

    companion object {
        val TAG = OblatixApConnectPresenter::class.java.simpleName

        /** The device's address on its own access point; a setting (system property) so a run can point it elsewhere. */
        private val AP_DEVICE_ADDRESS: String = System.getProperty("videogo.device.ap", "192.168.8.1")

        //获取错误信息
        private fun getLoginError(): BaseException {
            // Turns the SDK's last error into a BaseException whose code is the error plus 330000.
            // For example, SDK error 17 becomes 330017, which the login loop accepts.
            val iLastErr = HCNetSDK.getInstance().NET_DVR_GetLastError()
            val errPtr = INT_PTR()
            errPtr.iValue = iLastErr
            val strErr = HCNetSDK.getInstance().NET_DVR_GetErrorMsg(errPtr)
            AndroidpnLog.logError(TAG, "NET_DVR_Login is failed!Err:" + (iLastErr + 330000) + ",errorMsg:" + strErr)
            return BaseException(strErr, iLastErr + 330000)
        }

        private fun parseMacAddress(macAddress: String): ByteArray {
            //将字符串类型MAC地址转成Byte数组
            val byteAddr = ByteArray(6)
            // "AA:BB:CC:DD:EE:FF" gives six hex parts, parsed to 0xAA … 0xFF. Trailing empty
            // pieces are dropped, and fewer parts leave the remaining bytes at zero.
            val strAddr = macAddress.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            for (i in strAddr.indices) {
                // A part that is not hex throws NumberFormatException. Inside call(), that error
                // reaches onError, which shows no error code for it.
                byteAddr[i] = Integer.parseInt(strAddr[i], 16).toByte()
            }
            return byteAddr
        }
    }
}
