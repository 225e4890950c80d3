/*
 * Shows a sleep switch for devices that can sleep, and toggles the device's sleep state over the
 * network. refresh copies the cached DeviceInfoEx.sleepStatus onto the switch and attaches the
 * click listener. onClick works out the opposite state, wraps the remote call in
 * SleepUpdateCallable and passes it, with a SleepUpdateSubscriber, to the inherited subscribe. The
 * cached sleepStatus changes only after the call reports success, so a failed request leaves the
 * switch and the cache as they were. Loading is shown before the request and hidden in both onNext
 * and onError.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.view.View
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.add.commons.widget.HikSwitchButton
import com.hikvision.hikconnect.util.ActivityUtils
import com.videogo.device.DeviceInfoEx
import com.videogo.restful.exception.VideoGoNetSDKException
import java.util.concurrent.Callable
import rx.subscriptions.CompositeSubscription
import unnamed.CameraManager
import unnamed.DeviceControl
import unnamed.DeviceHost
import rx.Observable
import unnamed.SettingTypeBinding
import rx.Subscriber

@SettingTypeBinding(type = SettingType.TYPE_DEVICE_SLEEP)
class DeviceSleepHolder(
    itemView: View,
    settingContext: DeviceHost?,
    subscriptions: CompositeSubscription?
) : AbstractSettingHolder(itemView, settingContext, subscriptions) {

    private var switchButton: HikSwitchButton? = null

    override fun bindViews() {
        switchButton = rootView.findViewById(R.id.device_sleep_button)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_device_sleep
    }

    /**
     * The item is offered only when the device is online and supportSleep is exactly 1. A null
     * device or any other flag value returns false.
     */
    override fun isSupported(deviceInfoEx: DeviceInfoEx?): Boolean {
        if (deviceInfoEx == null) {
            return false
        }
        return deviceInfoEx.isOnline && deviceInfoEx.supportSleep == 1
    }

    override fun refresh() {
        if (matchesDevice()) {
            val deviceInfoEx = settingContext?.getDevice() ?: return
            setItemVisible(true)
            switchButton?.run {
                setOnClickListener(this@DeviceSleepHolder)
                // The switch shows the cached state: sleepStatus 1 is checked, and 0 or any other
                // value is unchecked.
                setChecked(deviceInfoEx.sleepStatus == 1, false)
            }
        } else {
            setItemVisible(false)
        }
    }

    override fun onClick(v: View) {
        val deviceInfoEx = settingContext?.getDevice() ?: return
        // The requested state is the inverse of the cached one. For example, sleepStatus 1 sends
        // 0, while 0 or any other value sends 1.
        val enable: Int = if (deviceInfoEx.sleepStatus == 1) 0 else 1
        // Only camera models look up a camera by serial. When no camera is found, cameraInfoEx
        // stays null and the channel falls back to 1.
        val cameraInfoEx = if (deviceInfoEx.deviceModel.isCamera() ) CameraManager.getInstance().findCameraBySerial(deviceInfoEx.deviceSerial) else null
        // cameras report their own channel, other devices use channel 1
        val channelNo = cameraInfoEx?.channelNo ?: 1
        showLoading()
        val observable: Observable<Boolean> =
            Observable.fromCallable(
                SleepUpdateCallable(
                    deviceInfoEx,
                    enable,
                    channelNo
                )
            )
        // The subscriber gets the same enable value and device instance, so it can update that
        // cache entry and choose messages for the direction requested.
        this.subscribe(observable, SleepUpdateSubscriber(this, enable, deviceInfoEx))
    }

    /**
     * Receives the callable's Boolean result. It keeps the requested enable value so that success
     * and failure messages match the direction of the toggle.
     */
    class SleepUpdateSubscriber(
        private val holder: DeviceSleepHolder,
        private val enabled: Int,
        private val device: DeviceInfoEx
    ) :Subscriber<Any?>() {

        override fun onNext(o: Any?) {
            val updateResult = o as Boolean?
            holder.hideLoading()
            // A null or false result only hides loading. The cache, the switch and the messages
            // are left untouched.
            if (updateResult != null && updateResult) {
                // Writes the new state into the shared DeviceInfoEx, so the next click inverts the
                // new value rather than the old one.
                device.sleepStatus = enabled
                holder.switchButton?.animateChecked(enabled == 1)
                if (enabled == 1) {
                    holder.showMessage(R.string.alarm_setted_success)
                } else {
                    holder.showMessage(R.string.alarm_setted_close_success)
                }
            }
        }

        override fun onCompleted() {

        }

        override fun onError(e: Throwable?) {
            holder.hideLoading()
            val error = e
            // Null errors, and any error that is not a VideoGoNetSDKException, only hide the
            // loading indicator and show no message.
            if (error == null || error !is VideoGoNetSDKException) {
                return
            }
            val errorCode: Int = error.errorCode
            // Code 99991 shows a network message chosen by direction. Codes 99997 and 106002 hand
            // the host activity, which may be null, to ActivityUtils. Every other code shows the
            // general failure message for the direction.
            if (errorCode == 99991) {
                if (enabled == 1) {
                    holder.showMessage(R.string.enable_fause_network)
                } else {
                    holder.showMessage(R.string.disable_fause_network)
                }
            } else if (errorCode == 99997) {
                ActivityUtils.navigateToLoginIfSessionInvalid(holder.settingContext?.getActivity())
            } else if (errorCode == 106002) {
                ActivityUtils.startHardwareSignatureVerify(holder.settingContext?.getActivity())
            } else if (enabled == 1) {
                holder.showMessage(R.string.enable_fause_exception)
            } else {
                holder.showMessage(R.string.disable_fause_exception)
            }
        }
    }

    /**
     * Performs the device call and returns true whenever switchStatusWithChannel returns without
     * throwing. A failure therefore reaches the subscriber only as an exception through onError.
     */
    class SleepUpdateCallable(
        private val device: DeviceInfoEx,
        private val enable: Int,
        private val channelNo: Int
    ) : Callable<Boolean> {

        override fun call(): Boolean {
            // Sends the full serial, the requested state, the literal 21 and the resolved channel,
            // in that order.
            DeviceControl.switchStatusWithChannel(
                device.fullSerial,
                enable,
                21,
                channelNo
            )
            return true
        }
    }

}
