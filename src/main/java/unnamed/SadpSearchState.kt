/*
 * Runs one LAN device search at a time through the SADP SDK, filtered by serial number.
 * startSearch stores the filter and callback, starts the SDK with the shared find callback, and
 * replaces any running countdown with a fresh 15-second one. The countdown resends an inquiry when
 * the remaining seconds are a multiple of four. The SDK callback matches each reply against the
 * filter and reports the first hit on the main thread. A hit or the end of the countdown resets
 * the shared state, and only stopSearch also stops the SDK.
 */
package unnamed

import android.os.CountDownTimer
import com.hikvision.sadp.DeviceFindCallBack
import com.hikvision.sadp.SADP_DEVICE_INFO
import com.hikvision.sadp.Sadp
import com.videogo.pre.model.device.SadpDeviceInfo
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object SadpSearchState {
    private var callback: SadpSearchCallback? = null
    private var serialFilter: String = ""
    private var timer: CountDownTimer? = null
    /**
     * Holds the whole seconds left in the countdown; it starts at 15, and resetSearchState sets it
     * to 0.
     */
    private var searchCount = 15
    private val findCallback: DeviceFindCallBack = SadpFindCallback

    fun decodeText(bs: ByteArray): String {
        return decodeBytes(bs)
    }

    fun setSearchCount(count: Int) {
        searchCount = count
    }

    fun getSearchCount():Int{
        return searchCount
    }
    fun getSerialFilter(): String {
        return serialFilter
    }

    @Synchronized
    fun getCallback(): SadpSearchCallback? {
        return callback
    }

    @Synchronized
    fun clearCallback() {
        callback = null
    }

    /**
     * A search already under way is only logged, not rejected: the new filter and callback replace
     * the old ones, and the countdown restarts.
     */
    fun startSearch(serialFilter: String, callback: SadpSearchCallback) {
        if (searchCount > 0) {
            if (timer != null) {
                AndroidpnLog.debug("SadpSearchHelper", "it is searching now,do not request repeatedly")
            }
        }
        this.serialFilter = serialFilter
        this.callback = callback
        Sadp.getInstance().SADP_Start_V30(findCallback)
        if (timer != null) {
            timer?.cancel()
        }
        timer = SearchCountDownTimer()
        timer?.start()
    }

    /**
     * 重置搜索状态
     */
    fun resetSearchState() {
        // Cancelling the timer stops a pending onFinish, and the SDK keeps running.
        timer?.cancel()
        searchCount = 0
        timer = null
        callback = null
    }

    /**
     * 停止搜索
     */
    fun stopSearch() {
        resetSearchState()
        Sadp.getInstance().SADP_Clearup()
        Sadp.getInstance().SADP_Stop()
    }

    private object SadpFindCallback : DeviceFindCallBack {
        /**
         * The SDK calls this for each reply. The filter check runs on the calling thread because
         * of Schedulers.immediate, and only delivery is moved to the main thread.
         */
        override fun fDeviceFindCallBack(lpDeviceInfo: SADP_DEVICE_INFO?) {
            if (lpDeviceInfo == null) {
                return
            }
            val receiveDeviceSerialNo = decodeText(lpDeviceInfo.szSerialNO).trim()
            Observable.fromCallable {
                // This is a substring match, so the filter "ABC" matches the serial "XYZABC123",
                // while a blank filter matches nothing.
                if (receiveDeviceSerialNo.contains(getSerialFilter()) && !getSerialFilter().isBlank()) {
                    AndroidpnLog.error("SadpSearchHelper", "搜索成功:" + receiveDeviceSerialNo)
                    lpDeviceInfo
                } else {
                    null
                }
            }
                    .subscribeOn(Schedulers.immediate())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (it != null) {
                            AndroidpnLog.error("SadpSearchHelper", "searchResultListener:" + getCallback())
                            val device = toSadpDeviceInfo(lpDeviceInfo)
                            getCallback()?.onDeviceFound(device)
                            // After the first match the timer is cancelled, so onSearchFinished
                            // never fires for a successful search, and the callback is cleared so
                            // later matches reach no one.
                            resetSearchState()
                        }
                    }

        }
    }

    /**
     * Trims null bytes with ByteArrayUtils and decodes what remains with the platform default
     * charset; an empty result yields "".
     */
    private fun decodeBytes(bs: ByteArray): String {
        var result = bs
        result = ByteArrayUtils.trimNullBytes(result)
        if (result.isEmpty()) {
            return ""
        }
        result = ByteArrayUtils.trimNullBytes(result)
        return String(result)
    }


    /**
     * Counts down searchTotal seconds and ticks once per second.
     */
    private class SearchCountDownTimer : CountDownTimer((searchTotal * 1000L), (1000L)) {
        override fun onTick(millisUntilFinished: Long) {
            // For example, 11,600 ms left rounds to 12, a multiple of 4, so the inquiry is resent;
            // within one run that usually happens at 12, 8 and 4 seconds.
            setSearchCount(Math.round(millisUntilFinished / 1000.0f))
            if (searchCount > 0) {
                if (searchCount % searchInterval == 0L) {
                    AndroidpnLog.error("SadpSearchHelper", "搜索次數:" + searchCount)
                    Sadp.getInstance().SADP_Clearup()
                    Sadp.getInstance().SADP_SendInquiry()
                }
            }
        }

        override fun onFinish() {
            // This is reached only when no match arrived before the countdown ended.
            getCallback()?.onSearchFinished()
            resetSearchState()
        }

        companion object {
            // 4秒搜索一次
            private val searchInterval: Long = 4
            // 总共15秒
            private val searchTotal: Long = 15
        }
    }


    private fun toSadpDeviceInfo(deviceInfo: SADP_DEVICE_INFO): SadpDeviceInfo {
        val returnDevice = SadpDeviceInfo()

        // deviceSerialNo receives the search filter, while fullSerialNo receives the device's
        // decoded serial, which is not trimmed here.
        returnDevice.deviceSerialNo = getSerialFilter()
        returnDevice.fullSerialNo = decodeText(deviceInfo.szSerialNO)
        returnDevice.isActivated = deviceInfo.byActivated.toInt()
        returnDevice.enableHCPlatform = deviceInfo.byHCPlatform.toInt()
        returnDevice.isOpenHCPlatform = deviceInfo.byEnableHCPlatform.toInt()
        returnDevice.isModifyPassword = deviceInfo.byModifyVerificationCode.toInt()
        returnDevice.ipV4Address = decodeText(deviceInfo.szIPv4Address)
        returnDevice.port = deviceInfo.dwPort
        returnDevice.httpPort = deviceInfo.wHttpPort.toInt()
        return returnDevice
    }

}
