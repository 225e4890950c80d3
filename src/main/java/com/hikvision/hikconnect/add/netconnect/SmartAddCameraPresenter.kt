/*
 * Drives a camera-adding flow. It broadcasts Wi-Fi credentials through
 * OneStepWifiConfigurationManager, listens for the target serial through ActivateManager's sadp
 * callbacks, and in the last minute of the search countdown also polls the cloud for that serial
 * on a worker thread. searchState and searchMode are shared by the countdown timer, the sadp
 * callback and the polling thread. Whichever path finds the device first calls stopSadpSearch,
 * which ends sadp, smart config, the multicast lock and the countdown, and the result reaches the
 * view on the main thread. After AddDeviceTask adds the device, checkDeviceOnline races
 * OnlineWaitTask's polling against OnlineWaitTimer, and clearing the timeoutTimer field is the
 * stop signal for both.
 */
package com.hikvision.hikconnect.add.netconnect

import android.content.Context
import android.net.wifi.WifiManager
import android.os.CountDownTimer
import android.text.TextUtils
import com.hikvision.wifi.configuration.BaseUtil
import com.hikvision.wifi.configuration.OneStepWifiConfigurationManager
import com.videogo.app.BasePresenter
import com.videogo.cameralist.CameraMgtCtrl
import com.videogo.device.DeviceInfoEx
import com.videogo.device.SearchDeviceInfo
import com.videogo.exception.ExtraException
import com.videogo.pre.model.device.SadpDeviceInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.DevPwdUtil
import com.videogo.util.JsonUtils
import java.util.concurrent.Callable
import rx.schedulers.Schedulers
import unnamed.ActivateManager
import unnamed.ApplicationProvider
import rx.android.schedulers.AndroidSchedulers
import unnamed.AndroidpnLog
import rx.functions.Action1
import unnamed.CameraListController
import unnamed.DeviceManager2
import unnamed.LoginModeHelper
import rx.Observable
import rx.Subscriber

/**
 * 设备wifi配置、网络接入、添加云服务器Presenter
 */
class SmartAddCameraPresenter(private val view: SmartAddCameraContract.View2) : BasePresenter(view), ActivateManager.ActivateCallback,
    SmartAddCameraContract.Presenter {

    companion object {
        private val TAG = SmartAddCameraPresenter::class.java.simpleName

        /**
         * Returns false only for 102032 and 105002. Every other code, including the 0 that
         * addDevice uses for unrecognised throwables, yields true and makes addDevice call
         * view.onConnectSuccess.
         */
        fun isIgnorableErrorCode(errorCode: Int) = when (errorCode) {
            102032,
            105002 -> false
            else -> true
        }
    }
    /**
     * Created lazily by startSmartConfig and nulled by stopSmartConfig, so a later start builds a
     * fresh manager with the current gateway IP.
     */
    private var wifiConfigManager: OneStepWifiConfigurationManager? = null
    /**
     * Held from startSmartConfig until stopSadpSearch or onDestroy; at most one lock exists
     * because a new one is created only when this is null.
     */
    private var multicastLock: WifiManager.MulticastLock? = null
    /**
     * stopSadpSearch cancels and clears this, so finding the device also ends the ticks that
     * restart inquiry and start the cloud search.
     */
    private var searchTimer: CountDownTimer? = null
    /**
     * Non-null exactly while the online wait is active. OnlineWaitTask loops on it and
     * OnlineWaitSubscriber checks it, so clearing it cancels both.
     */
    private var timeoutTimer: CountDownTimer? = null

    // sadp搜索的状态（1：初始，2：搜索中，4：已停止）
    private var searchState = 1

    // 当前searchManager模式：设备或者云（8：设备，16：云搜索中，32：云搜索已找到设备）
    private var searchMode = 8

    // 智能配置中连贯存储网关ip
    private var gatewayIp = ""
    /**
     * Overwritten on every countdown tick with the rounded seconds left; the start value of 120 is
     * not read before the first tick.
     */
    private var remainingSeconds = 120

    /**
     * These synchronized accessors are how the polling worker thread reads the state that the
     * main-thread timer and callbacks change.
     */
    @Synchronized
    override fun getSearchState() = searchState

    /**
     * Sadp callbacks and cloud queries both match against this serial; onDeviceStatus ignores
     * every callback while it is empty.
     */
    override var targetSerial: String = ""

    @Synchronized
    override fun setSearchMode(searchMode: Int) {
        this.searchMode = searchMode
    }

    @Synchronized
    override fun getSearchMode(): Int {
        return searchMode
    }

    @Synchronized
    private fun isTimeoutTimerRunning(): Boolean = timeoutTimer != null

    @Synchronized
    private fun stopTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer!!.cancel()
            timeoutTimer = null
        }
    }

    // 启动SmartConfig搜索
    override fun startSmartConfig(wifiSsid: String, configPassword: String) {
        // The ssid guard returns before any lock or manager is touched. The startConfig result is
        // only logged, and every branch ends the method, so the broadcast and multicast lock stay
        // active until stopSmartConfig and releaseMulticastLock run.
        AndroidpnLog.logDebug(TAG, "smartConfig开始...")
        if (TextUtils.isEmpty(wifiSsid)) {
            return
        }
        val context = ApplicationProvider.getApplication() as Context
        // Read before the manager is created because its constructor takes it; an already existing
        // manager keeps the IP it was built with.
        gatewayIp = BaseUtil.getMaskIpAddress(context)

        if (wifiConfigManager == null) {
            wifiConfigManager = OneStepWifiConfigurationManager(context, this.gatewayIp)
        }
        acquireMulticastLock()
        when (wifiConfigManager!!.startConfig(wifiSsid, configPassword)) {
            1 -> AndroidpnLog.logDebug(TAG, "正在发送，请稍候...")
            2 -> {
                AndroidpnLog.logDebug(TAG, "开始向网关地址: " + this.gatewayIp + "发送数据.")
                return
            }
            3 -> {
                AndroidpnLog.logDebug(TAG, "调用发送接口: 参数异常")
                return
            }
        }
    }

    // 启动Sadp搜索
    override fun startSadpSearch() {
        AndroidpnLog.logDebug(TAG, "sadp设备搜索开始...")
        // Registers this presenter for onDeviceStatus; stopSadpSearch sets the listener back to
        // null.
        ActivateManager.getInstance().setListener(this)
        ActivateManager.getInstance().start()

        searchState = 2
        // 90000 ms at a 1000 ms interval gives about 90 ticks, and the cloud search joins once 60
        // seconds remain.
        startSearchCountdown(90000L)
    }

    // 启动远程服务器搜索
    override fun startRemoteSearch() {
        AndroidpnLog.logDebug(TAG, "云设备搜索开始...")
        // The countdown calls this only while searchMode is 8, but this guard also keeps any other
        // caller from starting a second polling loop.
        if (searchMode == 16) {
            AndroidpnLog.logDebug(TAG, "已经在云设备搜索中，不需要重复启动云设备搜索")
            return
        }
        searchMode = 16
        val remoteSearchTask = Callable<RemoteSearchResult?> {
            val result = RemoteSearchResult()
            // Polls every 3 s until searchMode leaves 16. onFinish, onDestroy and a sadp match set
            // it back to 8, which makes the callable return null.
            while (getSearchMode() == 16) {
                AndroidpnLog.logDebug(TAG, "云设备循环搜索中")
                // Reset on each pass so that a query returning without an exception reads as -1.
                result.errorCode = -1
                try {
                    if (LoginModeHelper.isSpecialLogin()) {
                        result.device = CameraMgtCtrl.queryCameraBySN(targetSerial)
                    } else {
                        result.device = CameraMgtCtrl.queryCameraBySN(targetSerial, 1)
                    }
                } catch (e: ExtraException) {
                    result.errorCode = e.errorCode
                    // Both exception types may carry a SearchDeviceInfo in their object field. It
                    // is kept so the error code and the device can be judged together below.
                    val ext = e.`object`
                    if (ext != null && ext is SearchDeviceInfo) {
                        result.device = ext
                    }
                } catch (e: VideoGoNetSDKException) {
                    result.errorCode = e.errorCode
                    val ext = e.`object`
                    if (ext != null && ext is SearchDeviceInfo) {
                        result.device = ext
                    }

                }

                // Success needs a device plus errorCode -1 or 102031. For example, an
                // ExtraException with 102031 and a SearchDeviceInfo payload ends the loop and
                // later reaches onSearchDeviceSelected.
                if (result.device != null &&
                    (result.errorCode == -1 || result.errorCode == 102031)) {
                    AndroidpnLog.logDebug(TAG, "搜索设备结果：" + JsonUtils.toJson(result))
                    // Switching to 32 stops this loop and makes a later sadp match return without
                    // reporting the device again.
                    setSearchMode(32)
                    return@Callable result
                }
                try {
                    Thread.sleep(3000)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            null
        }

        // The blocking loop runs on a new thread, and its result is observed on the main thread,
        // where the view calls happen.
        val observable = Observable.fromCallable(remoteSearchTask)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(object : Subscriber<Any?>() {
            override fun onNext(result: Any?) {
                val remoteSearchResult = result as RemoteSearchResult?
                if (getSearchState() == 2 && remoteSearchResult != null) {
                    // A cloud hit ends sadp, smart config and the countdown so that only one path
                    // reports the device.
                    stopSadpSearch()
                }
                if (remoteSearchResult != null && remoteSearchResult.device != null) {
                    // The loop returns a result only with -1 or 102031, so the else branch just
                    // returns.
                    when (remoteSearchResult.errorCode) {
                        -1 -> view.onSearchDeviceFound(remoteSearchResult.device!!)

                        102031 -> view.onSearchDeviceSelected(remoteSearchResult.device!!)

                        else -> return
                    }
                }
            }

            override fun onCompleted() {

            }

            override fun onError(throwable: Throwable) {

            }
        })
    }

    // sadp回调搜索到的结果
    override fun onDeviceStatus(deviceId: String, isActivated: Byte, enableByHCPlatform: Byte, isOpenHCPlatform: Byte, isModifyPassword: Byte) {
        AndroidpnLog.logDebug(TAG, "sadp搜索到设备..." + deviceId!!)
        // Callbacks for other devices, or any callback before targetSerial is set, are dropped. A
        // match is any deviceId containing the serial as a substring.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(targetSerial)) {
            return
        }
        if (deviceId.contains(targetSerial!!)) {
            // This runs before the mode check, so a match always ends sadp, smart config and the
            // countdown, even when the cloud search already won.
            stopSadpSearch()
            // 云搜索已找到设备时不再处理
            if (searchMode == 32) {
                return
            }
            // Returning searchMode to 8 makes the cloud polling loop exit at its next check and
            // return null.
            if (searchMode == 16) {
                searchMode = 8
            }
            val sadpDeviceInfo = SadpDeviceInfo(deviceId, targetSerial, isActivated, enableByHCPlatform, isOpenHCPlatform, isModifyPassword)
            // An Observable of a constant is used only to run the view call on the main thread,
            // whatever thread the sadp callback arrives on.
            Observable.fromCallable(Callable { true })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.immediate())
                .subscribe(object : Action1<Any> {
                    override fun call(t: Any) {
                        view!!.onSadpDeviceFound(sadpDeviceInfo)
                    }
                })
        }
    }

    // 获取WifiManager组播锁
    private fun acquireMulticastLock() {
        val application = ApplicationProvider.getApplication()
        // The lock lets the app receive multicast packets over Wi-Fi. It is reference-counted and
        // acquired once per creation, matching the single release in releaseMulticastLock.
        if (multicastLock == null) {
            val wifi = application.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (null != wifi) {
                multicastLock = wifi.createMulticastLock("videogo_multicate_lock")
                multicastLock!!.setReferenceCounted(true)
                multicastLock!!.acquire()
            }
        }
    }

    // 关闭multicastLock
    private fun releaseMulticastLock() {
        // Clearing the field after release keeps the repeated calls from onDestroy and
        // stopSadpSearch from releasing twice.
        if (null != multicastLock) {
            multicastLock!!.release()
            multicastLock = null
        }
    }

    /**
     * 关闭wificonfigmanager
     */
    private fun stopSmartConfig() {
        // Logs the calling thread and how long stopConfig takes; nulling the manager makes the
        // next startSmartConfig build a new one.
        AndroidpnLog.logDebug(TAG, "stopConfigOnThread .cost time start = "
                + Thread.currentThread())

        val start = System.currentTimeMillis()
        if (wifiConfigManager != null) {
            wifiConfigManager!!.stopConfig()
            wifiConfigManager = null
        }

        AndroidpnLog.logDebug(TAG,
                "stopConfigOnThread .cost end = " + Thread.currentThread() + "," + (System.currentTimeMillis() - start) + "ms")
    }

    // 关闭Sadp搜索
    private fun stopSadpSearch() {
        AndroidpnLog.logDebug(TAG, "sadp设备搜索停止...")
        // State 4 stops the countdown's periodic restartInquiry and keeps onNext in
        // startRemoteSearch from calling this again.
        searchState = 4
        ActivateManager.getInstance().setListener(null)
        releaseMulticastLock()
        // Stopping sadp also ends smart config, so the credential broadcast lasts only as long as
        // the search.
        stopSmartConfig()
        if (searchTimer != null) {
            searchTimer!!.cancel()
            searchTimer = null
        }
    }

    // 添加设备
    override fun addDevice(serial: String, pwd: String) {
        // AddDeviceTask blocks through retries and sleeps, so it runs via subscribeInBackground;
        // on success the DeviceInfoEx goes to the view.
        val task = AddDeviceTask(serial, pwd)
        val addObservable = Observable.fromCallable<Any>(task)
        subscribeInBackground(addObservable, object : Subscriber<Any?>() {
            override fun onNext(result: Any?) {
                val deviceInfoEx = result as DeviceInfoEx
                view.onDeviceInfoLoaded(deviceInfoEx)
            }

            override fun onError(throwable: Throwable) {
                // Only VideoGoNetSDKException and ExtraException supply a code; any other
                // throwable is reported as 0.
                var errorCode = 0
                if (throwable is VideoGoNetSDKException) {
                    errorCode = throwable.errorCode
                } else if (throwable is ExtraException) {
                    errorCode = throwable.errorCode
                }
                view.showProgress(errorCode)
                if (isIgnorableErrorCode(errorCode)) {
                    view.onConnectSuccess()
                }
            }

            override fun onCompleted() {

            }
        })
    }

    // 开始搜索倒计时
    override fun startSearchCountdown(millis: Long) {
        // Ticks once a second. Each tick reports the remaining seconds to the view and decides
        // whether to restart sadp inquiry or start the cloud search.
        searchTimer = object : CountDownTimer(millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounding maps, for example, 87999 ms to 88, so the %8 check below fires at 88,
                // 80, 72 and so on.
                remainingSeconds = Math.round(millisUntilFinished / 1000f)
                view.showErrorCode(remainingSeconds!!)

                // sadp搜索阶段，每8s重新搜索
                if (getSearchState() == 2 && remainingSeconds % 8L == 0L) {
                    ActivateManager.getInstance().restartInquiry()
                    AndroidpnLog.logDebug(TAG, "sadp设备搜索inquiry()问询" + remainingSeconds!!)
                }
                // 手动搜索在进行最后1分钟进行云设备搜索
                if (getSearchMode() == 8 &&
                    remainingSeconds <= 60
                ) {
                    // Fires on the first tick at or below 60 seconds; startRemoteSearch then
                    // switches searchMode to 16, so later ticks skip this block.
                    AndroidpnLog.logDebug(TAG, "remote搜索开始" + remainingSeconds!!)
                    startRemoteSearch()
                }
            }

            // When time runs out, all searching stops. If the cloud was still polling, resetting
            // to 8 ends that loop and the view gets onConnectStart.
            override fun onFinish() {
                stopSadpSearch()
                if (getSearchMode() == 16) {
                    setSearchMode(8)
                    view!!.onConnectStart()
                }
            }
        }
        searchTimer!!.start()
    }

    /**
     * Runs on a background thread and makes up to retryCount attempts, pausing 2 s after each
     * attempt that throws or returns null.
     */
    internal class AddDeviceTask(private val serial: String, private val pwd: String?) : Callable<DeviceInfoEx> {
        private val retryCount = 3
        @Throws(Exception::class)
        override fun call(): DeviceInfoEx? {
            return addCamera()
        }

        /**
         * 通过设备序列号去添加设备
         */
        @Throws(Exception::class)
        private fun addCamera(): DeviceInfoEx? {
            var result: DeviceInfoEx? = null
            var exception: Exception? = null
            // 重复获取3次
            for (i in retryCount downTo 1) {
                // A non-null result breaks out before the sleep. In the worst case there are three
                // calls and 6 s of sleeping, the last sleep following the final failed attempt.
                try {
                    result = CameraMgtCtrl.addQueryCamera(serial, pwd)
                    if (null != result) {
                        break
                    }
                } catch (e: Exception) {
                    exception = e
                    AndroidpnLog.error(TAG, exception.toString())
                }
                Thread.sleep((2 * 1000).toLong())
            }
            if (result != null) {
                // The password is set on the result and saved through DevPwdUtil only when it is
                // non-blank.
                if (!pwd.isNullOrBlank()) {
                    result.setPassword(pwd)
                    DevPwdUtil.savePassword(result.getDeviceSerial(), pwd)
                }
                return result
            } else {
                // The last caught exception is rethrown even if a later attempt returned null
                // without throwing. The generic Exception is thrown only when no attempt threw.
                if (exception != null) {
                    throw exception
                }
                AndroidpnLog.error("SmartAddCameraPresenter", "add device unknow error!")
                throw Exception("unkown error!!!")
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // stopSadpSearch repeats these two calls, which is harmless because each one checks for
        // null first.
        releaseMulticastLock()
        stopSmartConfig()
        stopSadpSearch()
        // Clearing the timeout timer ends any online wait loop still running on its worker thread.
        stopTimeoutTimer()
        // Resetting to 8 ends a running cloud polling loop, whose condition is searchMode == 16.
        searchMode = 8
    }

    // 用于云设备的搜索结果传递
    private class RemoteSearchResult {
        var device: SearchDeviceInfo? = null
        /**
         * Carried across loop passes; -1 means the query returned without an exception.
         */
        var errorCode = -1
    }

    /**
     * 设备上线检测任务
     *
     */
    internal class OnlineWaitTask constructor(private val presenter: SmartAddCameraPresenter, private val deviceInfo: DeviceInfoEx) : Callable<Boolean> {

        /**
         * Returns true once the device reads online. Returns false when timeoutTimer has been
         * cleared by the timer, the subscriber or onDestroy.
         */
        override fun call(): Boolean? {
            return waitForOnline()
        }

        private fun waitForOnline(): Boolean {
            while (presenter.isTimeoutTimerRunning()) {
                try {
                    // Sleeps 5 s before each check, so the 120 s timer allows about 24 polls.
                    Thread.sleep(5 * 1000)
                    CameraListController.getInstance().saveDevice(deviceInfo)
                    // The saved deviceInfo is checked first; then the camera is refreshed, and the
                    // copy from DeviceManager2 must also read online before true is returned.
                    if (deviceInfo != null && deviceInfo.isOnline()) {
                        try {
                            // 刷新设备信息
                            CameraMgtCtrl.refreshCamera(deviceInfo.getDeviceSerial())
                            val deviceInfoEx = DeviceManager2.getInstance().getDeviceBySerial(deviceInfo.getDeviceSerial())
                            if (deviceInfoEx!!.isOnline()) {
                                return true
                            }
                        } catch (e: ExtraException) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: InterruptedException) {
                    // An interrupt does not end the wait; only clearing the timer does.
                    e.printStackTrace()
                } catch (e: VideoGoNetSDKException) {
                    e.printStackTrace()
                }

            }
            return false
        }
    }

    /**
     * Waits, at most the 120 s of OnlineWaitTimer, for a just-added device to come online, with
     * the message in the loading dialog meanwhile; the view then hears onDeviceOnline or
     * onOnlineWaitTimeout.
     */
    fun checkDeviceOnline(deviceInfo: DeviceInfoEx, message: String) {
        view.showMessage(message)
        // The timer is stored before the task starts because OnlineWaitTask's loop condition would
        // otherwise be false at once and return false.
        timeoutTimer = OnlineWaitTimer(this).start()
        subscribeInBackground(Observable.fromCallable(OnlineWaitTask(this, deviceInfo)), OnlineWaitSubscriber(this))
    }

    // 设备上线检测结果处理
    class OnlineWaitSubscriber internal constructor(private val presenter: SmartAddCameraPresenter) : Subscriber<Boolean?>() {

        override fun onNext(online: Boolean?) {
            presenter.view.hideLoading()
            // A true result counts only while the timer still runs. If the timeout already fired,
            // the late result is dropped, so the view never hears both outcomes.
            if (online != null && online && presenter.isTimeoutTimerRunning()) {
                presenter.view.onDeviceOnline()
            }
            // Cancelling here also stops onFinish from sending onOnlineWaitTimeout after a result.
            presenter.stopTimeoutTimer()
        }

        /**
         * The timer is left running, so after an error the view still gets onOnlineWaitTimeout
         * when it finishes.
         */
        override fun onError(throwable: Throwable) {
            presenter.view.hideLoading()
        }

        override fun onCompleted() {

        }
    }

    // 设备上线等待超时定时器
    class OnlineWaitTimer internal constructor(private val presenter: SmartAddCameraPresenter) : CountDownTimer(120000, 1000) {

        override fun onFinish() {
            // Clearing the field makes OnlineWaitTask leave its loop with false, and that onNext
            // then only hides loading.
            presenter.stopTimeoutTimer()
            presenter.view.hideLoading()
            presenter.view.onOnlineWaitTimeout()
        }

        override fun onTick(millisUntilFinished: Long) {

        }
    }
}
