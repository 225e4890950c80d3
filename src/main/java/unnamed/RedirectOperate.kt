/*
 * Waits for a device to show as online on the server, as a repair step with no next operation.
 * execute polls only when the stored protocol type is not 2 and the searched device has
 * waitOnlineFlag 1; otherwise, it reports success at once. A background task polls every 5 s while
 * a 120 s countdown timer exists. The timer's onFinish clears the field, which ends the loop.
 * However the poll ends, the subscriber cancels the timer and reports success.
 */
package unnamed

import rx.Subscriber

import rx.Observable

import android.os.CountDownTimer
import com.hikvision.hikconnect.add.netconnect.repair.activity.NetRepairPresenter
import com.hikvision.hikconnect.add.netconnect.repair.operates.AbstractOperate
import com.hikvision.hikconnect.add.netconnect.repair.operates.TypeOperate
import com.videogo.cameralist.CameraMgtCtrl
import com.videogo.device.DeviceInfoEx
import com.videogo.device.SearchDeviceInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import java.util.concurrent.Callable

class RedirectOperate(
        presenter: NetRepairPresenter
) : AbstractOperate(TypeOperate.REDICT_ON_SERVER, null, presenter) {


    companion object {
        /**
         * These helpers read and clear the private timer field for the nested classes, and setting
         * it to null is what stops the poll loop.
         */
        private fun getTimer(operate: RedirectOperate): CountDownTimer? {
            return operate.timeoutTimer
        }

        private fun cancelTimer(operate: RedirectOperate) {
            operate.timeoutTimer?.cancel()
            operate.timeoutTimer = null
        }
    }

    private var finished = false
    private var timeoutTimer: CountDownTimer? = null

    override fun isDone(): Boolean {
        return finished
    }

    override fun execute() {
        val searchDeviceInfo: SearchDeviceInfo? = getPresenter().searchDeviceInfo
        val protocolType = TypedPreference.REPAIR_PROTOCOL_TYPE.getValue()

        if (protocolType != 2 && searchDeviceInfo != null && searchDeviceInfo.waitOnlineFlag == 1) {
            super.execute()
            val deviceInfo: DeviceInfoEx? = getPresenter().deviceInfo
            val observable = Observable.fromCallable(RedirectPollTask(this, deviceInfo))

            // The previous timer is cancelled first so its onFinish cannot later null the new
            // timer and cut the new poll short.
            timeoutTimer?.cancel()
            timeoutTimer = RedirectCountdownTimer(this)
            timeoutTimer?.start()
            getPresenter().subscribeInBackground(observable, RedirectSubscriber(this))
        } else {
            onOperateSuccess()
        }
    }

    override fun getResultMessage(): Int? {
        return -1
    }

    private class RedirectPollTask(private val redirectOperate: RedirectOperate, private val deviceInfo: DeviceInfoEx?)
        : Callable<Any> {
        override fun call(): Any? {
            // The first check comes 5 s after start, so the 120 s window allows roughly 24 checks.
            // A device missing from DeviceManager2 throws at the !!, and like every other
            // exception, it is caught so the loop keeps going.
            while (getTimer(redirectOperate) != null) {
                try {
                    Thread.sleep(5000)
                    CameraListController.getInstance().saveDevice(deviceInfo)
                    if (deviceInfo?.isOnline() == true) {
                        CameraMgtCtrl.refreshCamera(deviceInfo.getDeviceSerial())
                        val device: DeviceInfoEx = DeviceManager2.getInstance().getDeviceBySerial(deviceInfo.getDeviceSerial())!!
                        if (device.isOnline()) {
                            // The refreshed online device replaces the presenter's deviceInfo
                            // before the task returns true.
                            redirectOperate.getPresenter().deviceInfo = device
                            return true
                        }
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                } catch (e: VideoGoNetSDKException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            return false
        }
    }

    /**
     * Counts 120000 ms in 1000 ms ticks; the ticks do nothing and only onFinish has an effect.
     */
    private class RedirectCountdownTimer(private val redirectOperate: RedirectOperate) : CountDownTimer(120000, 1000) {
        override fun onFinish() {
            cancelTimer(redirectOperate)
        }

        override fun onTick(millisUntilFinished: Long) {}
    }

    private class RedirectSubscriber(val redirectOperate: RedirectOperate) : Subscriber<Any>() {

        override fun onError(e: Throwable?) {
        }

        /**
         * Reports success for both true and false, so a timeout without the device coming online
         * also ends the step as a success.
         */
        override fun onNext(o: Any?) {
            cancelTimer(redirectOperate)
            redirectOperate.onOperateSuccess()
        }

        override fun onCompleted() {
        }

    }

}
