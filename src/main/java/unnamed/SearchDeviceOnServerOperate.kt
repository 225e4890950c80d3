/*
 * Repair step that checks the device against the server in one of two ways, chosen by the
 * presenter's state. During adding, it runs RemoteSearchCallable with RemoteSearchSubscriber to
 * find the device on the cloud. Otherwise it runs DeviceLookupCallable with
 * BooleanResultSubscriber, which polls until the device is online. Both run through the
 * presenter's subscribeInBackground with the serial from sadpDeviceInfo, and both watch this
 * operate's result and the presenter's countdown to know when to stop. The companion helpers
 * refresh the camera list and post a list refresh event once a device is online.
 */
package unnamed

import com.hikvision.hikconnect.add.netconnect.repair.activity.NetRepairPresenter
import com.hikvision.hikconnect.add.netconnect.repair.operates.AbstractOperate
import com.hikvision.hikconnect.add.netconnect.repair.operates.ResultOperate
import com.hikvision.hikconnect.add.netconnect.repair.operates.TypeOperate
import com.videogo.cameralist.CameraMgtCtrl
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.RefreshChannelListViewEvent
import org.greenrobot.eventbus.EventBus
import rx.Observable

/**
 * 搜索设备
 *
 * @说明  搜索设备
 */
class SearchDeviceOnServerOperate(nextOperate: AbstractOperate?, context: NetRepairPresenter):AbstractOperate(TypeOperate.SEARCH_DEVICE_ON_SERVER,nextOperate,context) {

    override fun isExecutable(): Boolean {
        // 是否允许执行
        return true
    }

    override fun execute() {
        super.execute()
        if (getPresenter().isInAddingProcess) {
            // 在添加过程中，则远程搜索设备在服务器是否存在
            val subscriber = RemoteSearchSubscriber(this@SearchDeviceOnServerOperate)
            val observable = Observable.fromCallable(RemoteSearchCallable(this@SearchDeviceOnServerOperate,
                    getPresenter().sadpDeviceInfo.deviceSerialNo))
            getPresenter().subscribeInBackground(observable, subscriber)
        } else {
            //循环获取设备信息，直到设备在线
            val subscriber = BooleanResultSubscriber(this)
            val observable = Observable.fromCallable(DeviceLookupCallable(this@SearchDeviceOnServerOperate,
                    getPresenter().sadpDeviceInfo.deviceSerialNo))
            getPresenter().subscribeInBackground(observable,subscriber)
        }

    }

    /**
     * Maps the current result to a string resource; any other result yields null.
     */
    override fun getResultMessage(): Int? {
        return when (getResult()) {
            ResultOperate.FAILED -> R.string.add_device_server_connect_failed
            ResultOperate.ON_GOING -> R.string.add_device_server_connecting
            ResultOperate.SUCCESS -> R.string.add_device_server_connect_success
            else -> null
        }
    }

    companion object {

        /**
         * 刷新设备列表
         */
        @JvmStatic
        fun refreshCameraList(device: DeviceInfoEx?) {
            if (device != null) {
                try {
                    AndroidpnLog.error("AbstractOperate", "cameraList size !!!")
                    // A failure while refreshing is printed and swallowed, so the lookup still
                    // goes on to post the event and report success.
                    CameraMgtCtrl.refreshCamera(device.deviceSerial)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }

        /**
         * 刷新首页列表
         */
        @JvmStatic
        fun postRefreshEvent() {
            // Posted on the default EventBus to any subscriber of RefreshChannelListViewEvent.
            EventBus.getDefault().post(RefreshChannelListViewEvent())
        }
    }
}
