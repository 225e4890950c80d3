/*
 * Shows a switch and a tip text for a device's infrared light, visible only for online devices
 * whose infrared support value is 1. refresh draws both from infraredLightStatus. A tap on the
 * switch sends the opposite state through DeviceControl.switchStatusWithChannel inside an
 * Observable passed to subscribe. On success it updates the cached status, shows a message and
 * animates the switch; on failure, VideoGoNetSDKException codes choose between messages and
 * navigation.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.add.commons.widget.HikSwitchButton
import com.hikvision.hikconnect.util.ActivityUtils
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.videogo.restful.exception.VideoGoNetSDKException
import java.util.concurrent.Callable
import rx.subscriptions.CompositeSubscription
import unnamed.CameraManager
import unnamed.DeviceControl
import unnamed.DeviceHost
import unnamed.SettingTypeBinding
import rx.Observable
import rx.Subscriber

@SettingTypeBinding(type = SettingType.TYPE_INFRARED)
class InfraredHolder(rootView: View, settingContext: DeviceHost?, subscription: CompositeSubscription?) :
        AbstractSettingHolder(rootView, settingContext, subscription) {

    private var infraredButton: HikSwitchButton? = null
    private var tipText: TextView? = null

    override fun getLayoutId() = R.layout.layout_device_setting_infrared

    override fun bindViews() {
        infraredButton = findView(R.id.infrared_button) as HikSwitchButton?
        tipText = findView(R.id.infrared_tip) as TextView?
    }

    override fun isSupported(device: DeviceInfoEx?): Boolean {
        if (device == null) {
            return false
        }
        return (device.getSupportInfrared() == 1) && device.isOnline()
    }

    override fun refresh() {
        if (matchesDevice()) {
            setItemVisible(true)
            val deviceInfo = settingContext?.getDevice()
            if (deviceInfo != null) {
                infraredButton?.setChecked(deviceInfo.infraredLightStatus == 1, false)
                // The tip follows the same status as the switch: 1 shows infrared_light_tip1, and
                // 0 or any other value shows infrared_light_tip2.
                tipText?.setText(if (deviceInfo.infraredLightStatus == 1)
                    R.string.infrared_light_tip1 else R.string.infrared_light_tip2)
                infraredButton?.setOnClickListener(this)
            }
        } else {
            setItemVisible(false)
        }
    }

    override fun onClick(v: View) {
        // The id check ignores clicks from any view other than the switch, which is the only view
        // refresh registers.
        if (v.id == R.id.infrared_button && settingContext != null) {
            val deviceInfo = settingContext!!.getDevice()!!
            val status = deviceInfo.infraredLightStatus
            val args = if (status == 1) 0 else 1
            var cameraInfo: CameraInfoEx? = null
            if (deviceInfo.getDeviceModel()!!.isCamera()) {
                cameraInfo =
                        CameraManager.getInstance().findCameraBySerial(deviceInfo.getDeviceSerial())
            }
            // Unlike IndicatorLightHolder, which falls back to channel 1, this falls back to
            // channel 0 when the model is not a camera or no matching camera is found.
            val cameraNo = cameraInfo?.getChannelNo() ?: 0
            showLoading()
            subscribe(Observable.fromCallable(Callable {
                DeviceControl.getInstance()
                DeviceControl.switchStatusWithChannel(deviceInfo.getDeviceId(),
                        args, 10, cameraNo)
                // The Callable only ever returns true, so a failing device call must throw, and
                // fromCallable then routes it to onError instead of onNext.
                return@Callable true
            }), object : Subscriber<Any?>() {
                override fun onCompleted() {}
                override fun onNext(booleans: Any?) {
                    val booleans = booleans as Boolean?
                    hideLoading()
                    // The device is read again from settingContext when the result arrives, so the
                    // status is written to whatever device the host holds then, and skipped if it
                    // holds none.
                    val deviceInfo = settingContext?.getDevice()
                    if (booleans!! && deviceInfo != null) {
                        deviceInfo.infraredLightStatus = args
                        if (args == 1) {
                            showMessage(R.string.alarm_setted_success)
                        } else {
                            showMessage(R.string.alarm_setted_close_success)
                        }
                        // Only the switch is animated here; the tip text keeps its old wording
                        // until the next refresh.
                        updateSwitch(this@InfraredHolder, args)
                    }
                }

                override fun onError(error: Throwable?) {
                    hideLoading()
                    // A null error, or one of any other type, only hides the loading indicator.
                    if (error != null && error is VideoGoNetSDKException) {
                        val code = error.getErrorCode()
                        // Both 99991 and the default branch pick their enable or disable message
                        // from args, the state that was requested.
                        if (code == 99991) {
                            if (args == 1) {
                                showMessage(R.string.enable_fause_network)
                            } else {
                                showMessage(R.string.disable_fause_network)
                            }
                        } else if (code == 99997) {
                            ActivityUtils.navigateToLoginIfSessionInvalid(settingContext!!.getActivity())
                        } else if (code == 106002) {
                            ActivityUtils.startHardwareSignatureVerify(settingContext!!.getActivity())
                        } else {
                            if (args == 1) {
                                showMessage(R.string.enable_fause_exception)
                            } else {
                                showMessage(R.string.disable_fause_exception)
                            }
                        }
                    }
                }
            })
        }
    }

    companion object {
        @JvmStatic
        fun updateSwitch(holder: InfraredHolder, switch: Int) {
            holder.infraredButton?.animateChecked(switch == 1)
        }
    }

}
