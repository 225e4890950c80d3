/*
 * Runs a local SADP search for one serial number, bounded by a SearchCountdownTimer of
 * SEARCH_COUNT seconds. startSearch stores the target and listener, starts SADP with the shared
 * callback and restarts the timer. Each discovered device whose decoded serial contains the target
 * is converted to SadpDeviceInfo and handed to the listener on the main thread, and that ends the
 * search. stopSearch cancels the timer and drops the listener but leaves SADP running;
 * shutdownSadp stops SADP itself.
 */
package unnamed

import android.os.CountDownTimer
import com.hikvision.sadp.DeviceFindCallBack
import com.hikvision.sadp.SADP_DEVICE_INFO
import com.hikvision.sadp.Sadp
import com.videogo.pre.model.device.SadpDeviceInfo
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import java.util.concurrent.Callable

object SadpSearchHelper {
    private var searchTimer: CountDownTimer? = null

    internal const val SEARCH_COUNT: Int = 15

    /**
     * Holds the remaining seconds. SearchCountdownTimer rewrites it on each tick, and stopSearch
     * sets it to 0.
     */
    @JvmStatic
    var searchCount = SEARCH_COUNT // 搜索到设备时赋值为0

    @JvmStatic
    var searchListener: SadpSearchListener? = null
        private set

    @JvmStatic
    var targetSerialNo = ""
        private set

    @JvmStatic
    fun decodeText(bytes: ByteArray): String {
        return decodeBytes(bytes)
    }


    private const val TAG = "SadpSearchHelper"

    private val deviceFindCallback: DeviceFindCallBack = object : DeviceFindCallBack {
        override fun fDeviceFindCallBack(sadpDeviceInfo: SADP_DEVICE_INFO?) {
            if (sadpDeviceInfo == null) {
                return
            }
            // The callback can fire for any device that answers, and only those matching the
            // target go further.
            val deviceSerialNo: String = decodeText(sadpDeviceInfo.szSerialNO).trim()
            // Schedulers.immediate() runs the match on the calling SADP thread; only the delivery
            // moves to the main thread.
            Observable.fromCallable(Callable<Any?> {
                // This is a substring match: a target "123" accepts a decoded serial "DS-123XYZ".
                if (deviceSerialNo.contains(targetSerialNo)) {
                    if (targetSerialNo.isNotBlank()) {
                        AndroidpnLog.error(TAG, "搜索成功:$deviceSerialNo")
                        return@Callable sadpDeviceInfo
                    }
                }
                null
            }).subscribeOn(Schedulers.immediate()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                Action1<Any?> {
                override fun call(searchSadpInfo: Any?) {
                    if (searchSadpInfo == null) {
                        return
                    }
                    AndroidpnLog.error(TAG, "searchResultListener:$searchListener")
                    val searchResultInfo = toDeviceInfo(sadpDeviceInfo)
                    searchListener?.onDeviceFound(searchResultInfo)
                    // Clearing the listener here means any later match before SADP stops reaches
                    // no listener.
                    stopSearch()
                }
            })
        }
    }

    @JvmStatic
    fun stopSearch() {
        searchTimer?.cancel()
        // startSearch reads a count above zero together with a live timer as a search already
        // running.
        this.searchCount = 0
        searchTimer = null
        searchListener = null
    }

    /**
     * 清理并停止SADP
     */
    @JvmStatic
    fun shutdownSadp() {
        Sadp.getInstance().SADP_Clearup()
        Sadp.getInstance().SADP_Stop()
    }

    /**
     * Passes the buffer through ByteArrayUtils.trimNullBytes and decodes what is left as UTF-8,
     * returning an empty string when nothing remains.
     */
    private fun decodeBytes(bytes: ByteArray): String {
        val trimmedBytes = ByteArrayUtils.trimNullBytes(bytes)
        if (trimmedBytes.size == 0) {
            return ""
        }
        val cvtBytes = ByteArrayUtils.trimNullBytes(trimmedBytes)
        return String(cvtBytes, Charsets.UTF_8)
    }

    @JvmStatic
    fun startSearch(serialNo: String, listener: SadpSearchListener) {
        if (searchCount > 0 && searchTimer != null) {
            AndroidpnLog.debug(TAG, "it is searching now,do not request repeatedly")
        }
        targetSerialNo = serialNo
        searchListener = listener
        Sadp.getInstance().SADP_Start_V30(deviceFindCallback)
        // Cancelling first leaves only one timer alive when startSearch is called again.
        searchTimer?.cancel()
        searchTimer = SearchCountdownTimer()
        searchTimer?.start()
    }

    @JvmStatic
    fun toDeviceInfo(deviceInfo: SADP_DEVICE_INFO): SadpDeviceInfo {
        val sadpDeviceInfo = SadpDeviceInfo()
        // deviceSerialNo holds the searched serial, while fullSerialNo keeps the whole serial the
        // device reported.
        sadpDeviceInfo.deviceSerialNo = targetSerialNo
        sadpDeviceInfo.fullSerialNo = decodeBytes(deviceInfo.szSerialNO)
        sadpDeviceInfo.isActivated = deviceInfo.byActivated.toInt()
        sadpDeviceInfo.enableHCPlatform = deviceInfo.byHCPlatform.toInt()
        sadpDeviceInfo.isOpenHCPlatform = deviceInfo.byEnableHCPlatform.toInt()
        sadpDeviceInfo.isModifyPassword = deviceInfo.byModifyVerificationCode.toInt()
        sadpDeviceInfo.ipV4Address = decodeBytes(deviceInfo.szIPv4Address)
        sadpDeviceInfo.port = deviceInfo.dwPort
        return sadpDeviceInfo
    }
}
