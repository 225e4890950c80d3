/*
 * Provides the delete-device row of the device settings screen. refresh wires the button and shows
 * an offline prompt unless a known device is online, and a click logs an action event and asks for
 * confirmation. On confirmation, deleteDevice shows loading and subscribes DeleteResultSubscriber
 * to an Observable built from DeleteDeviceCallable, which checks the network and disables the
 * device by serial through DeviceControl. The subscriber hides loading, then either cleans up,
 * posts refresh events and finishes the activity, or picks a message, login redirect or signature
 * check from the error code.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.devicemgt.setting.activity.DeviceSettingActivity
import com.hikvision.hikconnect.main.CustomApplication
import com.hikvision.hikconnect.open.common.OpenService
import com.hikvision.hikconnect.util.ActivityUtils
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.ConnectionDetector
import com.videogo.util.EvbezaUtils
import org.greenrobot.eventbus.EventBus
import rx.subscriptions.CompositeSubscription
import java.util.concurrent.Callable
import unnamed.AppUserActionEvent
import unnamed.DeviceControl
import unnamed.DeviceHost
import unnamed.DeviceSerialEvent
import unnamed.LocalInfoManager
import rx.Observable
import unnamed.SettingTypeBinding
import rx.Subscriber

@SettingTypeBinding(SettingType.TYPE_DELETE_DEVICE)
internal class DeleteHolder(view: View, host: DeviceHost?, subscription: CompositeSubscription?) : AbstractSettingHolder(view, host, subscription), View.OnClickListener {
    private var offlinePromptView: TextView? = null
    private var deleteButton: Button? = null


    /**
     * Reads the single Boolean emitted by DeleteDeviceCallable. onNext and onError both hide the
     * loading indicator that deleteDevice showed, so neither outcome leaves it on screen.
     */
    private inner class DeleteResultSubscriber : Subscriber<Any>() {
        override fun onCompleted() {

        }

        override fun onError(e: Throwable?) {
            hideLoading()
            // Only VideoGoNetSDKException is examined, and other errors end with no message. 99991
            // is the code DeleteDeviceCallable throws when no network is available. Any code
            // without its own branch goes to showToastWithCount alongside the failure text.
            if (e is VideoGoNetSDKException) {
                val errorCode = e.errorCode
                if (errorCode == 99991) {
                    showMessage(R.string.alarm_message_del_fail_network_exception)
                    return
                }
                if (errorCode == 99997) {
                    ActivityUtils.navigateToLoginIfSessionInvalid(settingContext!!.getActivity())
                    return
                } else if (errorCode == 106002) {
                    ActivityUtils.startHardwareSignatureVerify(settingContext!!.getActivity())
                    return
                } else {
                    (settingContext!!.getActivity() as DeviceSettingActivity).showToastWithCount(R.string.alarm_message_del_fail_txt, errorCode)
                }
            }
        }

        /**
         * Only a true result with a known device acts on the outcome: it shows success, posts
         * RefreshChannelListViewEvent and a DeviceSerialEvent carrying the serial to EventBus
         * subscribers, then finishes the activity. A false result leaves the screen open with no
         * message.
         */
        override fun onNext(t: Any?) {
            val success = t as Boolean?
            hideLoading()
            val activity = settingContext!!.getActivity()
            val device = settingContext!!.getDevice()
            if (success!!) {
                if (device != null) {
                    // Evbeza devices also keep a local entry keyed by device ID, which is removed
                    // together with the device.
                    if ("evbeza" == device.brand) {
                        EvbezaUtils.remove(device.getDeviceId())
                    }

                    showMessage(R.string.detail_del_device_success)
                    EventBus.getDefault().post(RefreshChannelListViewEvent())
                    EventBus.getDefault().post(DeviceSerialEvent(device.getDeviceSerial()))
                    activity.finish()
                }
            }
        }
    }

    /**
     * Runs at subscription time. The connectivity check makes an offline phone fail with 99991
     * before any request is made, and any exception from disableDevice reaches
     * DeleteResultSubscriber.onError.
     */
    private class DeleteDeviceCallable(val serial: String?) : Callable<Boolean> {
        @Throws(Exception::class)
        override fun call(): Boolean {
            if (!ConnectionDetector.isNetworkAvailable(CustomApplication.getInstance2())) {
                throw VideoGoNetSDKException("", 99991)
            }
            DeviceControl.getInstance().disableDevice(serial)
            return true
        }
    }

    override fun getLayoutId(): Int =
        R.layout.layout_device_setting_delete

    override fun bindViews() {
        deleteButton = findView(R.id.delete_device) as Button?
        offlinePromptView = findView(R.id.offline_prompt) as TextView?
    }

    /**
     * The offline prompt shows both for an offline device and when no device is available.
     */
    override fun refresh() {
        deleteButton?.setOnClickListener(this)
        val deviceInfoEx = settingContext?.getDevice()

        if (deviceInfoEx != null && deviceInfoEx.isOnline()) {
            offlinePromptView?.visibility = View.GONE
        } else {
            offlinePromptView?.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {

        val activity = settingContext?.getActivity() ?: return

        OblatixLog.log(AppUserActionEvent(140015))
        AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.detail_del_device_btn_tip))
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .setPositiveButton(R.string.certain) { _, _ ->
                    // looks up the OAuth type of the signed-in account; the result is not used
                    OpenService.OAuthType.getOAuthType(LocalInfoManager.getInstance().oauthToken)
                    deleteDevice(this)
                }
                .create()
                .show()
    }

    override fun isSupported(deviceInfoEx: DeviceInfoEx?): Boolean {
        return true
    }

    companion object {


        /**
         * Because this lives in the companion object, it takes the holder explicitly for its
         * settingContext, loading indicator and subscribe helper, and for creating the inner
         * DeleteResultSubscriber, which needs a holder instance.
         */
        fun deleteDevice(mainActivity: DeleteHolder) {
            val device = mainActivity.settingContext?.getDevice()
            val serial = device?.getDeviceSerial()
            mainActivity.showLoading()

            val observable = Observable.fromCallable(DeleteDeviceCallable(serial) as Callable<Boolean>)
            mainActivity.subscribe(observable, mainActivity.DeleteResultSubscriber())
        }
    }
}
