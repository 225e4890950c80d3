/*
 * Holds app-wide state for device upgrades and language switching. startUpgradePolling refreshes
 * one device on a single background thread and posts UpgradeProgressEvent until its status leaves
 * 0, 1 or 14. startCountDown waits, then asks the server every 2 seconds for up to 30 seconds
 * whether the device can be upgraded. It posts SwitchStatusEvent true on success or false at
 * timeout. Ticks are skipped while a query is in flight, and release tears down the executor,
 * timer and subscriptions. Language-switch records live as a JSON list in SharedPreferences, and
 * device info is cached in memory by id.
 */
package unnamed

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.hikvision.hikconnect.pre.alarmhost.axiom.model.SwitchLanguageInfo
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.UpgradeProgressEvent
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.JsonUtils
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * 设备升级管理类
 */
object UpgradeManager {
    private val tag = UpgradeManager::class.java.simpleName

    /**
     * Holds at most one polling executor, because startUpgradePolling shuts down the previous one
     * before creating a new one.
     */
    private var upgradeExecutor: ScheduledExecutorService? = null

    private var countDownTimer: CountDownTimer? = null

    /**
     * Uses 0 for idle, 1 for a query in flight, 2 for the last query succeeded and 3 for it
     * failed. Only the value 1 changes behaviour: it makes countdown ticks skip.
     */
    private var queryStatus = 0

    /**
     * Created lazily by queryUpgradeStatus and set to null by release, because a
     * CompositeSubscription that has been unsubscribed would immediately cancel anything added to
     * it later.
     */
    private var subscriptions: CompositeSubscription? = null

    private val switchLanguageCache = HashMap<String, SwitchLanguageInfo>()

    private val client: RestApiManager = RestApiManager.getInstance()

    /**
     * 设备信息缓存
     */
    private val deviceInfoCache = HashMap<String, DeviceInfoEx>()


    /**
     * 轮询设备升级状态
     */
    fun startUpgradePolling(device: DeviceInfoEx?) {
        // A null device is ignored, and any polling already running keeps going.
        if (device == null) {
            return
        }
        shutdownExecutor()
        upgradeExecutor = Executors.newSingleThreadScheduledExecutor()
        // The first poll runs 10 seconds after this call, then each later poll runs 5 seconds
        // after the previous one ends. The status is read from the same device object after
        // refreshDeviceStatus returns on this executor thread.
        upgradeExecutor!!.scheduleWithFixedDelay({
            try {
                client.refreshDeviceStatus(device)
                val status = device.getUpgradeStatus()
                AndroidpnLog.logDebug(tag, "升级状态upgradeStatus=$status, 升级进度upgradeProgress=" + device.getUpgradeProgress())
                // Statuses 0, 1 and 14 keep polling. Any other status shuts the executor down, but
                // the current run still posts one last progress event.
                when (status) {
                    1, 0, 14 -> {}
                    else -> stopExecutor()
                }
                EventBus.getDefault().post(UpgradeProgressEvent())
            } catch (e: VideoGoNetSDKException) {
                e.printStackTrace()
            }
        }, 10, 5, TimeUnit.SECONDS)
        // Gives listeners an event right away instead of only after the 10-second initial delay.
        EventBus.getDefault().post(UpgradeProgressEvent())
    }

    fun stopExecutor() {
        shutdownExecutor()
    }

    /**
     * 开启倒计时，最多等30秒
     */
    fun startCountDown(device: DeviceInfoEx, delaySeconds: Int) {
        // count only numbers the queries in the debug log.
        var count = 0
        // Runs for up to 30 seconds with a tick every 2 seconds, which gives about 15 chances to
        // query.
        countDownTimer = object : CountDownTimer(30000, 2000) {
            override fun onTick(millisUntilFinished: Long) {
                if (queryStatus == 1)
                    return
                AndroidpnLog.logDebug(tag, "第" + count++ + "次查询")
                queryUpgradeStatus(device)
            }

            override fun onFinish() {
                EventBus.getDefault().post(SwitchStatusEvent(false))
            }
        }
        // The timer starts only after delaySeconds; for example, 5 gives a 5000 ms wait. Handler()
        // binds to the calling thread's Looper, so the caller must be on a thread that has one. If
        // cancelCountDown runs during the wait, countDownTimer is null and the posted start does
        // nothing.
        Handler().postDelayed({ countDownTimer?.start() }, (delaySeconds * 1000).toLong())
    }

    fun cancelCountDown() {
        cancelTimer()
    }

    /**
     * 查询设备升级状态
     */
    fun queryUpgradeStatus(device: DeviceInfoEx) {
        // Set before subscribing so countdown ticks skip until the result or error arrives.
        queryStatus = 1
        if (subscriptions == null)
            subscriptions = CompositeSubscription()
        // getDeviceInfo runs on the io scheduler, while the subscriber's callbacks run on the main
        // thread, where queryStatus and the device are updated.
        val observable = Observable.create(Observable.OnSubscribe<Any> { subscriber ->
            try {
                val response = client.getDeviceInfo(device.getDeviceSerial())
                subscriber.onNext(response)
            } catch (e: VideoGoNetSDKException) {
                subscriber.onError(e)
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        val subscription = observable.subscribe(object : Subscriber<Any>() {
            override fun onCompleted() {}

            // Moving away from 1 lets the next countdown tick query again.
            override fun onError(e: Throwable?) {
                queryStatus = 3
            }

            override fun onNext(o: Any) {
                // Only isNeedUpgrade is copied from the fresh response. The passed device's
                // isUpgradeAvailable then decides whether to stop the timer and post
                // SwitchStatusEvent(true). Otherwise queryStatus 2 lets the next tick query again.
                val ret = o as DeviceInfoEx
                queryStatus = 2
                device.setNeedUpgrade(ret.isNeedUpgrade)
                AndroidpnLog.logDebug(tag, "可升级状态needUpgrade=" + ret.isNeedUpgrade)
                if (device.isUpgradeAvailable()) {
                    cancelTimer()
                    EventBus.getDefault().post(SwitchStatusEvent(true))
                }
            }
        })
        subscriptions?.add(subscription)
    }

    /**
     * Each step checks for null first, so repeated calls do nothing further. A query still in
     * flight is reset to idle, because its subscriber is unsubscribed and will never set 2 or 3.
     */
    fun release() {
        cancelTimer()
        shutdownExecutor()
        if (subscriptions != null) {
            subscriptions!!.unsubscribe()
            subscriptions = null
        }
        if (queryStatus == 1) {
            queryStatus = 0
        }
    }

    private fun shutdownExecutor() {
        if (upgradeExecutor != null) {
            upgradeExecutor!!.shutdown()
            upgradeExecutor = null
        }
    }

    private fun cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    /**
     * Removes the first stored entry whose serial equals deviceId and rewrites the list. Nothing
     * is written when the key is empty or no entry matches. The break right after remove stops
     * iteration over the list that was just changed.
     */
    fun removeLanguageInfo(deviceId: String?, context: Context) {
        val prefs = context.getSharedPreferences("SwitchLanguage", Context.MODE_PRIVATE)
        val jsonStr = prefs.getString("LanguageInfo", null)
        if (TextUtils.isEmpty(jsonStr)) {
            return
        }
        val list = JsonUtils.fromJson(jsonStr, object : TypeToken<ArrayList<SwitchLanguageInfo?>?>() {}.type) as ArrayList<SwitchLanguageInfo?>
        for (info in list) {
            if (info?.deviceSerial == deviceId) {
                list.remove(info)
                prefs.edit().putString("LanguageInfo", JsonUtils.toJson(list))
                    .apply()
                break
            }
        }
    }

    /**
     * Stores the language the device had (versionNew) and the one it was asked to take (URL) under
     * its serial. An existing entry with the same serial is updated in place, so the list holds each
     * serial at most once.
     */
    fun saveLanguageInfo(seri: String?, versionNew: String?, URL: String?, context: Context) {
        val data = SwitchLanguageInfo()
        data.originalLanguage = versionNew
        data.targetLanguage = URL
        data.deviceSerial = seri
        val prefs = context.getSharedPreferences("SwitchLanguage", Context.MODE_PRIVATE)
        val jsonStr = prefs.getString("LanguageInfo", null)
        // Example: saving serial A, then B, then A again leaves two entries, with A's languages
        // replaced by the last call's values.
        val list = if (TextUtils.isEmpty(jsonStr)) {
            val list = ArrayList<SwitchLanguageInfo>()
            list.add(data)
            list
        } else {
            val list = JsonUtils.fromJson(
                jsonStr,
                object : TypeToken<ArrayList<SwitchLanguageInfo?>?>() {}.type
            ) as ArrayList<SwitchLanguageInfo>?
            val ret = list?.firstOrNull { it.deviceSerial == seri }
            if (ret != null) {
                ret.originalLanguage = data.originalLanguage
                ret.targetLanguage = data.targetLanguage
            } else {
                list?.add(data)
            }
            list
        }
        prefs.edit().putString("LanguageInfo", JsonUtils.toJson(list)).apply()
    }

    /**
     * Returns null when nothing is stored or no entry's serial matches deviceId.
     */
    fun getLanguageInfo(deviceId: String?, context: Context): SwitchLanguageInfo? {
        val prefs = context.getSharedPreferences("SwitchLanguage", Context.MODE_PRIVATE)
        val jsonStr = prefs.getString("LanguageInfo", null)
        if (TextUtils.isEmpty(jsonStr)) {
            return null
        }
        // The list is parsed fresh from preferences on each call, so changing the returned object
        // stores nothing unless saveLanguageInfo is called.
        val list = JsonUtils.fromJson(jsonStr, object : TypeToken<ArrayList<SwitchLanguageInfo?>?>() {}.type) as ArrayList<SwitchLanguageInfo>
        return list.firstOrNull { it.deviceSerial == deviceId }
    }

    /**
     * The cache lives only in memory and is lost with the process. A put with an existing id
     * replaces the earlier entry.
     */
    fun putDeviceInfo(deviceId: String, deviceInfo: DeviceInfoEx) {
        deviceInfoCache[deviceId] = deviceInfo
    }

    fun getDeviceInfo(deviceId: String): DeviceInfoEx? {
        return deviceInfoCache[deviceId]
    }

    fun removeDeviceInfo(deviceId: String) {
        deviceInfoCache.remove(deviceId)
    }
}
