/*
 * Shows a switch for a device's indicator light while the device is online and reports a light
 * status other than -1. A tap picks the opposite state and a channel number, then runs
 * DeviceControl.switchStatusWithChannel inside an Observable passed to subscribe. The cached
 * status and the switch change only after the call returns. VideoGoNetSDKException failures map by
 * error code to messages or to the login and signature-verification screens.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.view.View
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

@SettingTypeBinding(type = SettingType.TYPE_INDICATOR_LIGHT)
class IndicatorLightHolder(rootView: View, settingContext: DeviceHost?, subscription: CompositeSubscription?) :
        AbstractSettingHolder(rootView, settingContext, subscription) {

    private var lightButton: HikSwitchButton? = null

    override fun getLayoutId() = R.layout.layout_indicator_light

    override fun bindViews() {
        lightButton = findView(R.id.indicator_light_btn) as HikSwitchButton?
    }

    override fun isSupported(device: DeviceInfoEx?): Boolean {
        if (device == null) {
            return false
        }
        return device.isOnline()
                && device.getIndicatorLightStatus() != -1
    }

    override fun refresh() {
        if (matchesDevice()) {
            setItemVisible(true)
            val deviceInfo = settingContext?.getDevice()
            if (deviceInfo != null) {
                lightButton?.setOnClickListener(this)
                // Checked only when the status is exactly 1; 0 and any other value show it off.
                lightButton?.setChecked(deviceInfo.getIndicatorLightStatus() == 1, false)
            }
        } else {
            setItemVisible(false)
        }
    }

    override fun onClick(v: View) {
        val deviceInfo = settingContext?.getDevice() ?: return
        val status = deviceInfo.getIndicatorLightStatus()
        // Example: a stored status of 1 sends 0, and 0 or any other value sends 1.
        val args = if (status == 1) 0 else 1
        // A device with no model ends the tap before showLoading, so no loading indicator is left
        // showing.
        val deviceModel = deviceInfo.getDeviceModel() ?: return
        var cameraInfo: CameraInfoEx? = null
        if (deviceModel.isCamera()) {
            cameraInfo = CameraManager.getInstance().findCameraBySerial(deviceInfo.getDeviceSerial())
        }
        // Falls back to channel 1 when the model is not a camera or no camera with this serial is
        // found.
        val cameraNo = cameraInfo?.getChannelNo() ?: 1
        showLoading()

        // The blocking device call runs inside a Observable; failures arrive through onError
        // as thrown exceptions.
        subscribe(Observable.fromCallable(Callable {
            DeviceControl.getInstance()
            DeviceControl.switchStatusWithChannel(deviceInfo.getDeviceId(), args, 3, cameraNo)
            return@Callable true
        }), object : Subscriber<Any?>() {
            override fun onCompleted() {}
            override fun onNext(booleans: Any?) {
                val booleans = booleans as Boolean?
                hideLoading()
                if (booleans != null && booleans) {
                    // The cached status is written only here, so a failed call leaves refresh
                    // showing the previous state.
                    deviceInfo.setIndicatorLightStatus(args)
                    // The switch is animated to the new state here instead of calling refresh.
                    val button = getLightButton(this@IndicatorLightHolder)
                    button?.animateChecked(args == 1)
                    if (args == 1) {
                        showMessage(R.string.alarm_setted_success)
                    } else {
                        showMessage(R.string.alarm_setted_close_success)
                    }
                }
            }

            override fun onError(error: Throwable?) {
                hideLoading()
                // A null error, or one that is not a VideoGoNetSDKException, only hides the
                // loading indicator and shows no message.
                if (error != null) {
                    if (error is VideoGoNetSDKException) {
                        val code = error.getErrorCode()
                        // Codes 99991, 99997 and 106002 each get their own handling; any other SDK
                        // code shows the generic enable or disable failure message.
                        if (code == 99991) {
                            if (args == 1) {
                                showMessage(R.string.enable_fause_network)
                            } else {
                                showMessage(R.string.disable_fause_network)
                            }
                        } else if (code == 99997) {
                            ActivityUtils.navigateToLoginIfSessionInvalid(
                                    settingContext!!.getActivity())
                        } else if (code == 106002) {
                            ActivityUtils.startHardwareSignatureVerify(
                                    settingContext!!.getActivity())
                        } else {
                            if (args == 1) {
                                showMessage(R.string.enable_fause_exception)
                            } else {
                                showMessage(R.string.disable_fause_exception)
                            }
                        }
                    }
                }
            }
        })
    }

    companion object {
        @JvmStatic
        fun getLightButton(holder: IndicatorLightHolder) = holder.lightButton
    }

}
