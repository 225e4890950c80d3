/*
 * Adds a device over its own access point. The phone joins the device hotspot and checks that it
 * really joined. It then finds the device by SADP search, reads a security challenge from the
 * device's local HTTP server, and sends the router SSID with an encrypted password back to the
 * device. connectState is the gate shared by these steps: switchToApWifi starts only from
 * STATE_IDLE, and the failure branches set the state back to idle. The found SadpDeviceInfo is
 * kept so reconnect can repeat the HTTP part without searching again, and the final PUT runs
 * inside an RxJava Observable.
 */
package com.hikvision.hikconnect.add.wificonfig.ap.activity

import android.content.Context
import android.text.TextUtils
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.hikvision.hikconnect.add.wificonfig.ap.utils.ApConfigDataCacheUtil
import com.hikvision.wifi.configuration.BaseUtil
import com.videogo.app.BasePresenter
import com.videogo.pre.http.bean.device.ap.ApConfigReq
import com.videogo.pre.http.bean.device.ap.ApWifiConfigResp
import com.videogo.pre.http.bean.device.ap.ApWifiListResp
import com.videogo.pre.model.device.SadpDeviceInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.ConnectionDetector
import com.videogo.util.JsonUtils
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import unnamed.AddDeviceDataInstance
import unnamed.ApWifiListRepository
import unnamed.AndroidpnLog
import rx.Observable
import unnamed.R
import unnamed.SadpSearchCallback
import unnamed.SadpSearchState
import rx.Subscriber
import unnamed.WifiPasswordEncrypter
import unnamed.WifiSwitcher

/**
 * AP 配网 Presenter
 *
 * 流程：
 * 1. [switchToApWifi]：连到 `HAP_<Serial>` 热点。
 * 2. 切换结果回调时校验当前是否真的连上了该热点；
 *    未连上 → 弹去系统 WiFi 设置的对话框并切回空闲；
 *    已连上 → 开始 SADP 搜索该设备。
 * 3. SADP 搜到 → 保存 [deviceInfo] → 交给 View。
 * 4. [reconnect]：用保存的 [deviceInfo] 取安全信息 → 经设备本地 HTTP 下发路由器 SSID/密码。
 */
class ApConnectDeviceWifiPresenter(view: ApConnectDeviceWifiContract.View2) :
    BasePresenter(view),
    ApConnectDeviceWifiContract.Presenter {

    private val v: ApConnectDeviceWifiContract.View2 = view
    private var wifiSwitched: Boolean = false
    /**
     * Only STATE_IDLE lets switchToApWifi start; the nested callback classes write this field
     * directly.
     */
    var connectState: Int = STATE_IDLE
    /**
     * Set only by SwitchWifiCallback.onDeviceFound; while it is null, reconnect does nothing.
     */
    private var deviceInfo: SadpDeviceInfo? = null
    private val httpClient: OkHttpClient = OkHttpClient.Builder().build()

    /**
     * 连上 APConfig 指定热点 `HAP_<serial>`。
     */
    fun switchToApWifi(serial: String?, code: String?, context: Context) {
        // A second call while switching, searching or configuring is ignored.
        if(connectState!=STATE_IDLE) return
        connectState = STATE_SWITCHING
        // For example, serial "ABC123" and code "XYZ" give SSID "HAP_ABC123" and key "APXYZ"; a
        // null serial yields "HAP_null" through string templating.
        val ssid = "HAP_$serial"
        val password = "AP$code"
        WifiSwitcher(context).connect(ssid, password, object : WifiSwitcher.Callback{
            override fun onSwitchStart() {
                v.showMessage(context.getString(R.string.configuring_now_wait))
            }

            // This runs whatever switchResult says, so the real check below is the SSID the phone
            // is connected to now, not the result code.
            override fun onSwitchResult(switchResult: Int) {
                AndroidpnLog.logDebug(TAG, "switch wifi:$switchResult")
                wifiSwitched = true
                v.hideLoading()
                val wifiSSID = BaseUtil.getWifiSSID(context)
                // 当前网络已切到对应的设备热点
                if (ConnectionDetector.getConnectionType(context) == 3 &&
                    TextUtils.equals(wifiSSID, ssid)) {
                    // Both conditions must hold: connection type 3 and an exact SSID match. If
                    // either fails, control falls through to the settings dialog.
                    connectState = STATE_SEARCHING
                    v.showLoading()
                    // A null serial still starts a search, with ""; results arrive on
                    // SwitchWifiCallback.
                    SadpSearchState.startSearch(serial ?: "", SwitchWifiCallback(this@ApConnectDeviceWifiPresenter))
                    return
                }
                // Returning to idle lets the user call switchToApWifi again after joining the
                // hotspot by hand.
                v.showSettingsDialog()
                connectState = STATE_IDLE
            }
        })
    }

    class SwitchWifiCallback(private val presenter: ApConnectDeviceWifiPresenter) : SadpSearchCallback {
        /**
         * connectState stays STATE_SEARCHING here, so switchToApWifi keeps returning early until a
         * later path resets it.
         */
        override fun onDeviceFound(deviceInfo: SadpDeviceInfo) {
            presenter.v.hideLoading()
            presenter.deviceInfo = deviceInfo
            presenter.v.onSadpDeviceFound(deviceInfo)
        }

        /**
         * Resets to idle so a new hotspot switch can begin, then reports the failure.
         */
        override fun onSearchFinished() {
            presenter.connectState = STATE_IDLE
            presenter.v.hideLoading()
            presenter.v.showSearchFailed()
        }

    }

    /**
     * 用之前保存的 [deviceInfo] 重新取安全信息并下发配置。
     */
    fun reconnect(contextInfo: Context) {
        // Needs an earlier onDeviceFound; without one it returns silently and the view gets no
        // feedback.
        val info = deviceInfo ?: return
        fetchSecurityInfo(info, contextInfo)
    }

    private fun fetchSecurityInfo(deviceInfo: SadpDeviceInfo, contextInfo: Context) {
        connectState = STATE_CONFIGURING
        val ip = deviceInfo.ipV4Address
        if (ip.isNullOrBlank()) return
        val url = "http://$ip:${deviceInfo.httpPort}"
        v.showLoading()
        ApWifiListRepository.loadWifiList(url).asyncRemote(object : AsyncListener<ApWifiListResp, VideoGoNetSDKException>() {
            override fun onError(exception: VideoGoNetSDKException?) {
                super.onError(exception)
                connectState = STATE_IDLE
                v.hideLoading()
                v.showMessageRes(R.string.kNetDvrErrorNetworkConnectFail)
            }

            override fun onResult(resp: ApWifiListResp?, from: From?) {
                // Success needs both a SecurityInfo block and statusCode 1. Any other status, or a
                // null response, resets to idle with the network-failure message.
                if (resp?.SecurityInfo == null || resp.statusCode != 1) {
                    connectState = STATE_IDLE
                    v.hideLoading()
                    v.showMessageRes(R.string.kNetDvrErrorNetworkConnectFail)
                    return
                }
                // Passes salt, iterations and challenge on to the configuration request; the
                // loading indicator stays up until ConfigResultSubscriber hides it.
                startWifiConfig(
                    this@ApConnectDeviceWifiPresenter, deviceInfo,
                    resp.SecurityInfo, contextInfo
                )
            }

        })
    }

    /**
     * Wraps the blocking doWifiConfigRequest and turns its mixed return value into Rx events.
     */
    private class ConfigRequestOnSubscribe(private val presenter: ApConnectDeviceWifiPresenter,
        private val deviceInfo: SadpDeviceInfo,
        private val securityInfo: ApWifiListResp.SecurityInfo,
        private val contextInfo: Context
    ) : Observable.OnSubscribe<Any?> {
        /**
         * A VideoGoNetSDKException becomes onError. A Response body is parsed as ApWifiConfigResp
         * and sent through onNext. An unparseable body or a null result becomes onError(null).
         */
        override fun call(subscriber: Subscriber<in Any?>) {
            val result = doWifiConfigRequest(presenter, deviceInfo, securityInfo, contextInfo)
            if (result != null) {
                if (result is VideoGoNetSDKException) {
                    subscriber.onError(result)
                } else if (result is Response) {
                    val responseBody = result.body()
                    val rsp = JsonUtils.fromJson(
                        responseBody?.string(),
                        ApWifiConfigResp::class.java
                    )
                    if (rsp != null) {
                        subscriber.onNext(rsp)
                    } else {
                        subscriber.onError(null)
                    }
                }
            } else {
                subscriber.onError(null)
            }
            // Sent after every branch, including after onError.
            subscriber.onCompleted()
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops any SADP search still running, since SwitchWifiCallback holds a reference to this
        // presenter.
        SadpSearchState.stopSearch()
    }

    companion object {
        private const val STATE_IDLE = 0
        private const val STATE_SWITCHING = 1
        private const val STATE_SEARCHING = 2
        private const val STATE_CONFIGURING = 3
        private const val TAG = "ApConnectDeviceWifi"

        /**
         * 初始化 SADP 搜索（重置搜索状态）。
         */
        @JvmStatic
        fun initSdk() {
            // @JvmStatic lets Java callers use ApConnectDeviceWifiPresenter.initSdk() without a
            // presenter instance.
            SadpSearchState.resetSearchState()
        }

        private fun startWifiConfig(presenter: ApConnectDeviceWifiPresenter,
            deviceInfo: SadpDeviceInfo,
            securityInfo: ApWifiListResp.SecurityInfo,
            contextInfo: Context
        ) {
            // Observable.create is cold, so nothing reaches the device until subscribeInBackground
            // subscribes.
            val observable = Observable.create(
                ConfigRequestOnSubscribe(
                    presenter, deviceInfo, securityInfo, contextInfo
                )
            )
            presenter.subscribeInBackground(observable, ConfigResultSubscriber(presenter))
        }

        private class ConfigResultSubscriber(private val presenter: ApConnectDeviceWifiPresenter) : Subscriber<Any?>() {
            override fun onNext(responseObj: Any?) {
                // The cast accepts null. Only statusCode 1 navigates on; any other status resets
                // to idle and shows response.errorCode.
                val response = responseObj as ApWifiConfigResp?
                presenter.v.hideLoading()
                if (response != null && response.statusCode == 1) {
                    // 下发成功
                    presenter.v.navigateByPurpose()
                    return
                } else if (response != null) {
                    presenter.connectState = STATE_IDLE
                    presenter.v.showErrorCode(response.errorCode)
                }
            }

            override fun onCompleted() {
            }

            /**
             * Encryption failure, a missing IP, an unparseable reply and a network exception all
             * end here with one generic message.
             */
            override fun onError(e: Throwable?) {
                presenter.connectState = STATE_IDLE
                presenter.v.showMessageRes(R.string.operational_fail)
                presenter.v.hideLoading()
            }

        }

        private fun doWifiConfigRequest(presenter: ApConnectDeviceWifiPresenter,
            deviceInfo: SadpDeviceInfo,
            securityInfo: ApWifiListResp.SecurityInfo,
            contextInfo: Context
        ): Any? {
            // the verify code typed in this screen's dialog (stored as password, the hotspot key's code)
            val verifyCode = AddDeviceDataInstance.getInstance().password
            val ip = deviceInfo.ipV4Address
            // A blank address returns null, which ConfigRequestOnSubscribe maps to onError(null).
            if (ip.isNullOrBlank()) return null
            // The router SSID and password come from ApConfigDataCacheUtil, not from the hotspot
            // just joined.
            val wifiInfo = ApConfigDataCacheUtil.getWifiInfo(contextInfo)
            val ssid = wifiInfo.wifiSSId
            val wifiPwd = wifiInfo.password
            val req = ApConfigReq()
            // Combines the verify code, device salt, iteration count and challenge with the router
            // credentials. The result supplies the authorization value, the encrypted password and
            // the iv.
            val encrypte = WifiPasswordEncrypter.encrypt(
                verifyCode, securityInfo.salt, ssid, wifiPwd,
                securityInfo.iterations, securityInfo.challenge
            )
            if (encrypte == null) {
                // Returned rather than thrown, so the caller's type check routes it to onError
                // with code -2.
                return VideoGoNetSDKException("加密失败", -2)
            }
            req.authorization = encrypte.authorization
            req.WifiInfo = ApConfigReq.WifiInfo()
            req.WifiInfo.ssid = ssid
            // Only the SSID goes in clear text; the password field carries the encrypted value.
            req.WifiInfo.password = encrypte.password
            val body = RequestBody.create(
                MediaType.parse("application/json;utf-8"),
                JsonUtils.toJson(req)
            )
            // The iv travels in the query string, and the authorization value goes in both the
            // JSON body and the Authorization header.
            val request = Request.Builder()
                .url("http://$ip:" + deviceInfo.httpPort + "/PreNetwork/WifiConfig?format=json&iv=" + encrypte.iv)
                .put(body)
                .addHeader("Authorization", encrypte.authorization)
                .build()
            // execute blocks the calling thread until the device replies; the Response is returned
            // for ConfigRequestOnSubscribe to parse.
            return presenter.httpClient.newCall(request).execute()
        }

    }
}
