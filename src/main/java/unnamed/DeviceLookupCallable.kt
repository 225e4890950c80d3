/*
 * Polls the server every three seconds for the device's info until it reports online, the operate
 * leaves ON_GOING, or the presenter's countdown reaches zero. call() returns the Boolean from
 * lookupDevice(). SearchDeviceOnServerOperate wraps it in an Observable, and
 * BooleanResultSubscriber turns true into success and false into failure.
 */
package unnamed

import com.videogo.device.DeviceInfoEx
import com.hikvision.hikconnect.add.netconnect.repair.operates.ResultOperate
import com.videogo.restful.exception.VideoGoNetSDKException
import java.util.concurrent.Callable

/**
 * 设备搜索线程
 *
 */
internal class DeviceLookupCallable
/**
 * 构造方法
 *
 * @param operate
 * @param deviceSerialNo
 */
(private val operate: SearchDeviceOnServerOperate, private val deviceSerialNo: String) : Callable<Any> {

    @Throws(Exception::class)
    override fun call(): Any {
        return lookupDevice()
    }

    private fun lookupDevice(): Boolean {
        var deviceInfoEx: DeviceInfoEx? = null

        // Both conditions are read again on each pass, so a result or countdown changed elsewhere
        // ends the polling within one sleep.
        while (operate.getResult() === ResultOperate.ON_GOING && operate.getPresenter().countDownSeconds > 0) {
            try {
                deviceInfoEx = RestApiManager.getInstance().getDeviceInfo(deviceSerialNo)
                //设备在线，则发送通知给首页设备列表进行更新刷新
                if (deviceInfoEx != null && deviceInfoEx.isOnline) {
                    //对设备进行缓存并刷新首页列表
                    DeviceManager2.getInstance().addDeviceInfo(deviceInfoEx,false)
                    SearchDeviceOnServerOperate.refreshCameraList(deviceInfoEx)
                    SearchDeviceOnServerOperate.postRefreshEvent()
                    return true
                }
            } catch (ignored: VideoGoNetSDKException) {
            }

            // Checked again after the query so that an expired countdown returns at once instead
            // of sleeping three more seconds.
            if (operate.getPresenter().countDownSeconds <= 0) {
                return false
            }
            //休眠3秒再进行循环搜索
            try {
                Thread.sleep(3000)
            } catch (ignored: Exception) {
            }

        }

        return false
    }
}
