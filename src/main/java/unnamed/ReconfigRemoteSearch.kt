/*
 * Acts as a time-meter worker that polls the REST API on a new thread until the device with the
 * given serial reports online. It then registers the device, refreshes the camera list and posts a
 * channel-list refresh event. onStart sets the state to searching, and the polling loop runs only
 * while the state stays at 2, so onStop or onTimeout end it at the next check. A found result of 1
 * reaches SearchResultSubscriber on the main thread, which stops the presenter's timer and shows
 * the main page.
 */
package unnamed

import android.text.TextUtils

import com.hikvision.hikconnect.add.netconnect.reconfig.fragment.ReconfigNetworkMainPresenter
import com.videogo.cameralist.CameraMgtCtrl
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.RefreshChannelListViewEvent

import java.util.concurrent.Callable

import org.greenrobot.eventbus.EventBus

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class ReconfigRemoteSearch(
    private val deviceSN: String,
    private val presenter: ReconfigNetworkMainPresenter
) : TimeMeterWorker<ReconfigNetworkMainPresenter> {

    /**
     * The background loop reads this through the synchronized getState, while the timer callbacks
     * set it.
     */
    private var state: Int = 1 // 1: idle, 2: searching, 3: stopped

    @Synchronized
    fun getState(): Int = state

    @Synchronized
    fun resetState() {
        state = 1
    }

    override fun onStart() {
        // A blank serial returns before the state changes, so no polling starts.
        if (TextUtils.isEmpty(deviceSN)) {
            AndroidpnLog.error("RemoteSearchWorker", "deviceSN can not be blank!!!")
            return
        }
        val observable = Observable.fromCallable(DeviceSearchTask())
        state = 2
        observable.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SearchResultSubscriber())
    }

    override fun onTick(timeSync: Int) {
    }

    override fun onStop() {
        state = 3
    }

    override fun onTimeout() {
        state = 3
        presenter.view.onConfigSucceeded()
    }

    inner class SearchResultSubscriber : Action1<Any?> {
        override fun call(result: Any?) {
            // Only result 1 acts. Result 0, which means the loop ended because the state left 2,
            // and a null result are both ignored.
            val resultCode = result as Int?
            if (resultCode == null) {
                return
            }
            when (resultCode) {
                1 -> {
                    presenter.timeMeter.stop()
                    presenter.view.showMainPage()
                }
            }
        }
    }

    // Polls every 3 seconds until the device is online or the search is stopped
    inner class DeviceSearchTask : Callable<Int> {
        override fun call(): Int {
            while (getState() == 2) {
                try {
                    // A null response or an offline device waits 3 seconds before checking again.
                    val deviceInfo = RestApiManager.getInstance().getDeviceInfo(deviceSN)
                    if (deviceInfo == null || !deviceInfo.isOnline) {
                        Thread.sleep(3000)
                    } else {
                        // Setting the state back to idle first means a later onStop or onTimeout
                        // only moves it to stopped.
                        resetState()
                        DeviceManager2.getInstance().addDeviceInfo(deviceInfo, false)
                        refreshCameraList(deviceInfo)
                        postRefreshEvent()
                        return 1
                    }
                } catch (e: Exception) {
                    // An exception from the lookup or from the sleep goes straight back to the
                    // state check without waiting.
                    continue
                }
            }
            return 0
        }
    }

    companion object {
        /**
         * Errors are printed, not thrown, so the caller's postRefreshEvent still runs.
         */
        fun refreshCameraList(deviceInfo: DeviceInfoEx?) {
            try {
                if (deviceInfo != null) {
                    AndroidpnLog.error("AbstractOperate", "cameraList size !!!")
                    CameraMgtCtrl.refreshCamera(deviceInfo.serialNo)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun postRefreshEvent() {
            val event = RefreshChannelListViewEvent()
            EventBus.getDefault().post(event)
        }
    }
}
