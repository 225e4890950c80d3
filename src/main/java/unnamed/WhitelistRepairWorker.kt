/*
 * TimeMeter worker that, when the meter starts, asks the server to whitelist the device serial for
 * the hardware code from LocalInfoManager. Any failure ends the repair early through the
 * presenter's onTimeout(), while success updates the meter's other workers. Only onStart does any
 * work.
 */
package unnamed

import com.hikvision.hikconnect.add.search.illegalcode.DeviceRepairPresenter
import com.videogo.pre.http.bean.device.option.DeviceAddWhiteListRes
import rx.Subscriber

/**
 * 白名单过白
 *
 */
internal class WhitelistRepairWorker
(val context: DeviceRepairPresenter, private val deviceSerialNo: String) : TimeMeterWorker<DeviceRepairPresenter> {

    // Ticks, stop and timeout need no action from this worker.
    override fun onTick(elapsedSeconds: Int) {

    }

    override fun onStart() {
        val deviceWhiteListBiz = DeviceOptionRepository.addDeviceWhiteList(deviceSerialNo, LocalInfoManager.getInstance().hardwareCode)
        val observable = deviceWhiteListBiz.rxGet()
        val deviceWhiteSubscribe = object : Subscriber<Any>() {
            override fun onCompleted() {
                //do nothing
            }

            override fun onError(e: Throwable) {
                AndroidpnLog.logDebug("DeviceRepair", "add the device to whitelist failed!")
                context.onTimeout()
            }

            override fun onNext(o: Any?) {
                // A null response, a missing meta or any code other than 200 counts as failure,
                // the same as a request error.
                val deviceAddWhiteListRes = o as DeviceAddWhiteListRes?
                if (deviceAddWhiteListRes == null || deviceAddWhiteListRes.meta == null
                        || deviceAddWhiteListRes.meta.code != 200) {
                    AndroidpnLog.logDebug("DeviceRepair", "add the device to whitelist successfully!")
                    context.onTimeout()
                } else {
                    // On success, and only while time remains, every DeviceRepairSearchTask on the
                    // meter gets state 3.
                    if (context.timeMeter.elapsedSeconds > 0) {
                        // A response that arrives with elapsedSeconds at 0 changes nothing.
                        for (worker in context.timeMeter.workers) {
                            if (worker is DeviceRepairSearchTask) {
                                worker.state = 3
                            }
                        }
                    }
                }

            }
        }

        context.subscribeInBackground(observable, deviceWhiteSubscribe)
    }

    override fun onStop() {

    }

    override fun onTimeout() {

    }

}
