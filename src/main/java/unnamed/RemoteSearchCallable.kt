/*
 * Repeatedly queries the cloud for a device by serial number. It returns the first answer that
 * carries device info with code -1 or 102031. Each pass starts from code -1. A thrown
 * ExtraException or VideoGoNetSDKException replaces that code with its own and may supply the
 * device info through its attached object. Passes stop when the operate leaves ON_GOING or the
 * presenter's countdown runs out, with three-second pauses between them. RemoteSearchSubscriber
 * then acts on the returned code.
 */
package unnamed

import com.hikvision.hikconnect.add.netconnect.RemoteSearchResult
import com.hikvision.hikconnect.add.netconnect.repair.operates.ResultOperate
import com.videogo.cameralist.CameraMgtCtrl
import com.videogo.device.SearchDeviceInfo
import com.videogo.exception.ExtraException
import com.videogo.restful.exception.VideoGoNetSDKException
import java.util.concurrent.Callable

/**
 * 远程搜索
 *
 */
internal class RemoteSearchCallable
/**
 * 构造方法
 *
 * @param operate
 * @param deviceSerialNo
 */
(private val operate: SearchDeviceOnServerOperate,
 private val deviceSerialNo: String) : Callable<RemoteSearchResult> {

    @Throws(Exception::class)
    override fun call(): RemoteSearchResult {
        return searchCloud()
    }

    /**
     * 远程搜索
     * 远程搜索设备，搜索到设备且结果码为-1或102031时返回结果，否则循环搜索
     *
     * @return
     */
    private fun searchCloud(): RemoteSearchResult {
        // One result object is reused across passes, so after the loop it holds whatever the last
        // pass left in it.
        val remoteSearchResult = RemoteSearchResult()
        while (operate.getResult() === ResultOperate.ON_GOING && operate.getPresenter().countDownSeconds > 0) {
            AndroidpnLog.logDebug("AbstractOperate", "云设备循环搜索中...")
            // If the query returns normally, the code stays -1, which the subscriber treats as
            // success.
            remoteSearchResult.errorCode = -1
            try {
                // A special login uses the one-argument query; other logins pass 1 as a second
                // argument.
                remoteSearchResult.searchDeviceInfo = if (LoginModeHelper.isSpecialLogin()) {
                    CameraMgtCtrl.queryCameraBySN(deviceSerialNo)
                } else {
                    //获取设备信息
                    CameraMgtCtrl.queryCameraBySN(deviceSerialNo, 1)
                }
            } catch (e: ExtraException) {
                remoteSearchResult.errorCode = e.errorCode
                val `object` = e.`object`
                if (`object` is SearchDeviceInfo) {
                    remoteSearchResult.searchDeviceInfo = `object`
                }
            } catch (e: VideoGoNetSDKException) {
                remoteSearchResult.errorCode = e.errorCode
                val `object` = e.`object`
                if (`object` is SearchDeviceInfo) {
                    remoteSearchResult.searchDeviceInfo = `object`
                }
            }

            // For example, an exception with code 102031 and a SearchDeviceInfo object returns at
            // once, while the same object with any other code keeps the loop going.
            if (remoteSearchResult.searchDeviceInfo != null) {
                if (remoteSearchResult.errorCode == -1) {
                    AndroidpnLog.logDebug("AbstractOperate", "搜索设备结果：" + remoteSearchResult.searchDeviceInfo!!)
                    return remoteSearchResult
                } else if (remoteSearchResult.errorCode == 102031) {
                    AndroidpnLog.logDebug("AbstractOperate", "搜索设备结果：" + remoteSearchResult.searchDeviceInfo!!)
                    return remoteSearchResult
                }
            }
            if (operate.getPresenter().countDownSeconds <= 0) {
                break
            }
            try {
                Thread.sleep(3000)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return remoteSearchResult
    }
}
