/*
 * Acts as a time-meter worker that runs a SADP local-network search and reports the device whose
 * serial contains the target serial. onStart registers the callback with the native search, and
 * onTick clears the results and sends a new inquiry on every second tick. onStop, and onTimeout
 * through it, stop the search, drop the callback and clear the results. Each reported device has
 * its serial decoded from zero-terminated bytes and matched. A match is converted to
 * SadpDeviceInfo and passed to presenter.onDeviceInfoReceived on the main thread.
 */
package unnamed

import com.hikvision.hikconnect.add.netconnect.reconfig.fragment.ReconfigNetworkMainPresenter
import com.hikvision.sadp.DeviceFindCallBack
import com.hikvision.sadp.SADP_DEVICE_INFO
import com.hikvision.sadp.Sadp
import com.videogo.pre.model.device.SadpDeviceInfo

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class SadpSearchWorker(
    private val targetSerialNo: String,
    val presenter: ReconfigNetworkMainPresenter
) : TimeMeterWorker<ReconfigNetworkMainPresenter> {

    /**
     * Nullable so that onStop can drop the reference.
     */
    private var callback: DeviceFindCallBack? = object : DeviceFindCallBack {
        override fun fDeviceFindCallBack(sadpDeviceInfo: SADP_DEVICE_INFO?) {
            if (sadpDeviceInfo == null) {
                return
            }

            val serialNo =
                decodeBytes(sadpDeviceInfo.szSerialNO)
                    .trim()


            val deviceObservable = Observable.fromCallable {
                // The match is a substring test, so a target such as ABC123 matches a longer
                // reported serial that contains it. A blank target matches nothing.
                if (serialNo.contains(targetSerialNo) && targetSerialNo.isNotBlank()) {
                    AndroidpnLog.error("SadpWorker", "搜索成功:$serialNo")
                    sadpDeviceInfo
                } else {
                    null
                }
            }

            // The match runs right away on the callback's own thread, and only the delivery moves
            // to the main thread.
            deviceObservable.subscribeOn(Schedulers.immediate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<Any?> {
                    override fun call(result: Any?) {
                        val device = result as SADP_DEVICE_INFO?
                        if (device != null) {
                            AndroidpnLog.error(
                                "SadpWorker",
                                "searchResultListener:" + SadpSearchState.getCallback()
                            )
                            // Converts the callback's original record, the same object as device.
                            presenter.onDeviceInfoReceived(this@SadpSearchWorker.toSadpDeviceInfo(sadpDeviceInfo))
                        }
                    }
                })
        }
    }

    override fun onStart() {
        Sadp.getInstance().SADP_Start_V30(callback)
    }

    override fun onTick(timeSync: Int) {
        // Ticks 2, 4 and 6 log inquiry counts 1, 2 and 3. Tick 0 and odd ticks do nothing.
        if (timeSync > 0 && timeSync % 2 == 0) {
            AndroidpnLog.error("SadpWorker", "搜索次数:" + timeSync / 2)
            Sadp.getInstance().SADP_Clearup()
            Sadp.getInstance().SADP_SendInquiry()
        }
    }

    override fun onStop() {
        SadpSearchState.resetSearchState()
        // The native search is stopped, so the callback is no longer invoked, and the field is cleared.
        Sadp.getInstance().SADP_Stop()
        callback = null
        Sadp.getInstance().SADP_Clearup()
    }

    override fun onTimeout() {
        onStop()
    }

    private fun toSadpDeviceInfo(deviceInfo: SADP_DEVICE_INFO): SadpDeviceInfo {
        val sadp = SadpDeviceInfo()
        // fullSerialNo holds the serial the device reported, while deviceSerialNo holds the target
        // the caller searched for.
        sadp.fullSerialNo = decodeBytes(deviceInfo.szSerialNO)
        sadp.deviceSerialNo = targetSerialNo
        // The flag bytes are widened with toInt, which keeps their sign.
        sadp.isActivated = deviceInfo.byActivated.toInt()
        sadp.enableHCPlatform = deviceInfo.byHCPlatform.toInt()
        sadp.isOpenHCPlatform = deviceInfo.byEnableHCPlatform.toInt()
        sadp.isModifyPassword = deviceInfo.byModifyVerificationCode.toInt()
        sadp.ipV4Address = decodeBytes(deviceInfo.szIPv4Address)
        sadp.port = deviceInfo.dwPort
        return sadp
    }

    companion object {
        /**
         * Returns an empty string for null input or a leading zero byte. Otherwise it decodes the
         * bytes before the first zero as UTF-8.
         */
        private fun decodeBytes(input: ByteArray?): String {
            val trimmed = ByteArrayUtils.trimNullBytes(input)
            if (trimmed.isEmpty()) {
                return ""
            }
            val cleaned = ByteArrayUtils.trimNullBytes(trimmed)
            return String(cleaned, Charsets.UTF_8)
        }
    }
}
