/*
 * Looks a device up by serial number in the background while a time meter ticks. When a tick finds
 * state 3, it sets state to 2 and hands the presenter an Observable that wraps a blocking lookup.
 * Each switch back to 3 therefore starts one more lookup. The lookup retries every five seconds
 * after an exception until onTimeout or onStop clears the searching flag. A non-null result stops
 * the presenter's time meter and shows that result in its view.
 */
package unnamed

import com.hikvision.hikconnect.add.search.illegalcode.DeviceRepairPresenter
import com.videogo.cameralist.CameraMgtCtrl
import com.videogo.device.SearchDeviceInfo
import java.util.concurrent.Callable
import rx.Observable
import rx.Subscriber

internal class DeviceRepairSearchTask(
        private val presenter: DeviceRepairPresenter,
        private val deviceSN: String
) : TimeMeterWorker<DeviceRepairPresenter> {

    var state = 1
    /**
     * The lookup loop reads this flag on its worker thread; once it is cleared, the loop ends and
     * returns null.
     */
    private var searching = true

    override fun onTick(seconds: Int) {
        if (state == 3) {
            state = 2
            searching = true
            val observable: Observable<SearchDeviceInfo?> = Observable.fromCallable(SearchDeviceCallable())
            presenter.subscribe(observable, DeviceSearchSubscriber())
        }
    }

    override fun onTimeout() {
        searching = false
        presenter.onTimeout()
    }

    override fun onStop() {
        searching = false
    }

    override fun onStart() {
    }

    private inner class DeviceSearchSubscriber : Subscriber<SearchDeviceInfo?>() {
        override fun onCompleted() {
        }

        override fun onError(e: Throwable) {
        }

        /**
         * A null result, such as the one returned after a timeout ends the loop, is ignored.
         */
        override fun onNext(info: SearchDeviceInfo?) {
            if (info != null) {
                presenter.timeMeter.stop()
                presenter.view.showResult(info)
            }
        }
    }

    private inner class SearchDeviceCallable : Callable<SearchDeviceInfo?> {
        override fun call(): SearchDeviceInfo? {
            return searchDevice()
        }

        private fun searchDevice(): SearchDeviceInfo? {
            while (searching) {
                AndroidpnLog.logDebug("DeviceRepair", "device repair search device!")
                try {
                    // In special login mode the one-argument query is used; otherwise a second
                    // argument of 1 is passed.
                    return if (LoginModeHelper.isSpecialLogin()) {
                        CameraMgtCtrl.queryCameraBySN(deviceSN)
                    } else CameraMgtCtrl.queryCameraBySN(deviceSN, 1)
                } catch (e: Exception) {
                    // 5秒搜索一次
                    try {
                        Thread.sleep(5000L)
                    } catch (e1: Exception) {
                    }
                }
            }
            return null
        }
    }
}
