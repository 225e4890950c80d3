/*
 * Opens the alarm output screen for the current device, loading its outputs in one of two ways.
 * When the device has a stored user name and password and is an SDK device, the inner AsyncTask
 * logs in and reads each output's state and name through HCNetSDK on a background thread, then
 * navigates. Otherwise the outputs come from DeviceConnectionRepository asynchronously. Both paths
 * show a waiting dialog first and dismiss it on completion. They then either route to
 * "/common/alarmoutput" with the list, serial, channel and device type 1, or show a toast for zero
 * outputs or an error.
 */
package unnamed

import android.content.Context
import android.os.AsyncTask
import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.hikvision.netsdk.HCNetSDK
import com.hikvision.netsdk.NET_DVR_ALARMOUTCFG_V30
import com.hikvision.netsdk.NET_DVR_ALARMOUTSTATUS_V30
import com.elvoro.iVMS.app.CustomApplication
import com.elvoro.iVMS.base.ByteArrayUtil
import com.elvoro.iVMS.base.NetStatusUtil
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.videogo.exception.HCNetSDKException
import com.videogo.pre.model.device.DeviceAlarmOutputInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils

import unnamed.R

class AlarmOutputRouter(host: PlayerHost) : AlarmControl(host) {

    override fun start() {
        // Without host state there is no device to query, so nothing happens.
        if (hostState == null){
            return
        }

        // The SDK path needs both credentials; if either is empty, or the device is not an SDK
        // device, control falls through to the repository path below.
        if (!TextUtils.isEmpty(hostState!!.deviceInfoEx.getUserName())
                && !TextUtils.isEmpty(hostState!!.deviceInfoEx.getPassword())) {
            if (hostState!!.deviceInfoEx.isNetSdkDevice()) {
                LoadAlarmOutputTask(context2, hostState!!.deviceInfoEx, hostState!!.cameraInfoEx).execute()
                // Returning here keeps the repository request from also running.
                return
            }
        }

        view.showWaitingDialog()
        // The request is keyed by serial and verify code; the listener below receives either an
        // error or the list.
        DeviceConnectionRepository.getAlarmOutputs(hostState!!.deviceInfoEx.getDeviceSerial(), hostState!!.deviceInfoEx.verifyCode)
                .asyncRemote(object: AsyncListener<ArrayList<DeviceAlarmOutputInfo>, Exception>(){
                    override fun onError(data: Exception?) {
                        val e = data as Exception
                        view.dismissWaitingDialog()

                        // 提示错误信息
                        if (e is VideoGoNetSDKException) {
                            // SDK-wrapper failures show the generic failure text with the raw code
                            // appended, e.g. code 400 adds " (400)".
                            view.showToast(context2.getString(R.string.operational_fail) + " (" + e.errorCode + ")")
                        } else if (e is HCNetSDKException) {
                            // HCNetSDK failures are mapped to a message through AppErrorManager;
                            // any other exception shows only the generic failure text.
                            view.showToast(AppErrorManager.getInstance().getErrorMessage(e.errorCode),)
                        } else {
                            view.showToastResource(R.string.operational_fail)
                        }
                    }

                    override fun onResult(data: ArrayList<DeviceAlarmOutputInfo>?, from: From?) {
                        val outputArrayList = data as ArrayList<DeviceAlarmOutputInfo?>
                        view.dismissWaitingDialog()

                        // An empty list is not an error: it shows the zero-output message instead
                        // of opening the screen.
                        if (outputArrayList.size > 0) {
                            // 跳转alarm output页面
                            ARouter.getInstance().build("/common/alarmoutput")
                                    .withParcelableArrayList("OutputAlarmConfigs", outputArrayList)
                                    .withString("com.videogo.EXTRA_DEVICE_ID", hostState!!.deviceInfoEx.getDeviceSerial())
                                    .withInt("com.videogo.EXTRA_CHANNEL_NO", hostState!!.cameraInfoEx.getChannelNo())
                                    .withInt("com.videogo.EXTRA_DEVICE_TYPE", 1)
                                    .run {
                                        // The transition pair follows orientation: landscape uses
                                        // the push animations, otherwise the popup animations.
                                        when (CustomApplication.getInstance().appComponent.isLandscape()) {
                                            true -> withTransition(R.anim.push_left_in, R.anim.push_left_out)
                                            else -> withTransition(R.anim.popup_show, R.anim.popup_dismiss)
                                        }
                                    }
                                    .navigation(context2)
                        } else {
                            view.showToastResource(R.string.kZeroAlarmOutput)
                        }
                    }
                })
    }

    /**
     * doInBackground does the blocking login and reads off the main thread, while onPreExecute and
     * onPostExecute handle the dialog and navigation on the main thread. alarmOutputs is filled in
     * the background and read only after that step completes.
     */
    internal inner class LoadAlarmOutputTask(private val context: Context,
                                             private val deviceInfo: DeviceInfoEx,
                                             private val cameraInfo: CameraInfoEx) : AsyncTask<Any, Any, Any>() {
        /**
         * Set only when loginNetSdk throws; onPostExecute turns this value into the error message,
         * while other failures record their code through AppErrorManager.setLastError.
         */
        private var errorCode: Int = 0
        private var alarmOutputs: ArrayList<DeviceAlarmOutputInfo> = ArrayList()

        override fun onPreExecute() {
            view.showWaitingDialog()
        }

        override fun doInBackground(vararg params: Any): Any {
            // The Boolean result tells onPostExecute whether alarmOutputs is ready.
            return loadAlarmOutputs()
        }

        override fun onPostExecute(result: Any) {
            val bRet = result as Boolean
            view.dismissWaitingDialog()
            // On success the screen opens only when the device reports at least one output port;
            // with zero ports the loop in loadAlarmOutputs added nothing, so the zero-output toast
            // is shown instead.
            if (bRet) {
                // 跳转alarm output页面
                if (deviceInfo.netDeviceInfo.byAlarmOutPortNum > 0) {
                    ARouter.getInstance().build("/common/alarmoutput")
                            .withParcelableArrayList("OutputAlarmConfigs", alarmOutputs)
                            .withString("com.videogo.EXTRA_DEVICE_ID", hostState!!.deviceInfoEx.getDeviceSerial())
                            .withInt("com.videogo.EXTRA_CHANNEL_NO", hostState!!.cameraInfoEx.getChannelNo())
                            .withInt("com.videogo.EXTRA_DEVICE_TYPE", 1)
                            .run {
                                when (CustomApplication.getInstance().appComponent.isLandscape()) {
                                    true -> withTransition(R.anim.push_left_in, R.anim.push_left_out)
                                    else -> withTransition(R.anim.popup_show, R.anim.popup_dismiss)
                                }
                            }
                            .navigation(context)
                } else {
                    Utils.showToast(context, context.getResources().getString(R.string.kZeroAlarmOutput))
                }
            } else {
                // The failure message reads as device name, colon, then the bracketed error text,
                // e.g. "Camera: [message]".
                val sb = StringBuffer()
                sb.append(deviceInfo.getDeviceName())
                        .append(":").append(" [").append(
                                AppErrorManager.getInstance().getErrorMessage(errorCode)).append(
                                "]")
                Utils.showToast(context, sb.toString())
            }
        }

        private fun loadAlarmOutputs(): Boolean {

            // Connectivity is checked before any SDK call, so no login is attempted while offline.
            if (!NetStatusUtil.isNetworkConnected()) {
                AppErrorManager.getInstance().setLastError(
                        5600)
                return false
            }
            try {
                // A login result of -1 counts as failure without an exception, leaving errorCode
                // at 0.
                if (deviceInfo.loginNetSdk() == -1) {
                    return false
                }
            } catch (e: HCNetSDKException) {
                e.printStackTrace()
                errorCode = e.errorCode
                return false
            }

            val outputStatus = NET_DVR_ALARMOUTSTATUS_V30()
            // A single status read returns all output states; Output[i] above zero marks output i
            // as on.
            if (!HCNetSDK.getInstance().NET_DVR_GetAlarmOut_V30(deviceInfo.getUserId(),
                            outputStatus)) {

                val errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError()
                AppErrorManager.getInstance().setLastError(errorCode)
                return false
            } else {
                val alarmOutCount = deviceInfo.netDeviceInfo.byAlarmOutPortNum
                // Outputs are numbered 0 to byAlarmOutPortNum - 1, each with a default name of the
                // label plus its number and the enabled flag true; e.g. 2 ports give entries 0 and
                // 1.
                for (i in 0 until alarmOutCount) {
                    val
                    alarmOutputName = CustomApplication.getInstance().getResources().getString(R.string.kAlarmOutput)
                            .toString() + " " + i
                    val
                    alarmOutputInfo = DeviceAlarmOutputInfo(i, true, outputStatus.Output[i] > 0, alarmOutputName)
                    alarmOutputs.add(alarmOutputInfo)
                }

                /* 获得报警输出名称 */
                for (output in alarmOutputs) {
                    // Each output's configuration is fetched separately by its number; when a
                    // fetch fails, the default name from the first loop stays.
                    val alarmCfg = NET_DVR_ALARMOUTCFG_V30()
                    if (HCNetSDK.getInstance().NET_DVR_GetDVRConfig(deviceInfo.getUserId(),
                                    1026, output.alarmNumber,
                                    alarmCfg)) {
                        // The stored name bytes are converted to text with trimming through
                        // ByteArrayUtil.
                        output.name = ByteArrayUtil.toTrimmedString(alarmCfg.sAlarmOutName)
                    }
                }

                return true
            }
        }
    }

}
