/*
 * Shows an on/off switch for a device's function key, backed by functionKeyStatus in the device's
 * extended status; -1 hides the row and 1 checks the switch. A tap sends the opposite value
 * through AlarmHostRepository.setFuncKeyEnable. Only on success does it write that value into the
 * cached status and call refresh again, so the switch follows the confirmed state rather than the
 * tap.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.view.View
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.add.commons.widget.HikSwitchButton
import com.videogo.device.DeviceInfoEx
import com.videogo.exception.BaseException
import rx.subscriptions.CompositeSubscription
import unnamed.AlarmHostRepository
import unnamed.DeviceHost
import unnamed.SettingTypeBinding

@SettingTypeBinding(type = SettingType.TYPE_FUNCKEY_ENABLE)
class FuncKeyEnableHolder (rootView: View, settingContext: DeviceHost?, subscription: CompositeSubscription?) :
        AbstractSettingHolder(rootView, settingContext, subscription) {

    private var toggleButton: HikSwitchButton? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_funckey_enable
    }

    override fun bindViews() {
        toggleButton = findView(R.id.function_key_enable_button) as HikSwitchButton?
    }

    override fun isSupported(device: DeviceInfoEx?): Boolean {
        if (device == null) {
            return false
        }
        val status = device.getDeviceExtStatus() ?: return false
        // Any value other than -1 counts as supported, including values other than 0 and 1, which
        // refresh shows as unchecked.
        return status.functionKeyStatus != -1
    }

    override fun refresh() {
        if (matchesDevice()) {
            setItemVisible(true)
            val deviceInfo = settingContext!!.getDevice()!!
            val status = deviceInfo.getDeviceExtStatus()
            toggleButton?.setChecked(status.functionKeyStatus == 1, true)
            toggleButton?.setOnClickListener(this)
        } else {
            setItemVisible(false)
        }
    }

    override fun onClick(v: View) {
        settingContext?.also { ctx ->
            val deviceInfo = ctx.getDevice()!!
            val status = deviceInfo.getDeviceExtStatus() ?: return
            // Example: a stored 1 sends 0; a stored 0 or any other value sends 1.
            val args = if (status.functionKeyStatus == 1) 0 else 1
            showLoading()
            AlarmHostRepository.setFuncKeyEnable(deviceInfo.getDeviceId(), args).asyncRemote(
                    object : AsyncListener<Void, BaseException>() {
                        override fun onError(e: BaseException?) {
                            super.onError(e)
                            hideLoading()
                            // Only error code 1205 shows a message; any other failure just hides
                            // the loading indicator and leaves the switch as it was.
                            if ((e as BaseException?)!!.getErrorCode() == 1205) {
                                showMessage(R.string.system_in_defending)
                            }
                        }

                        override fun onResult(any: Void?, from: From?) {
                            hideLoading()
                            val extStatus = deviceInfo.getDeviceExtStatus()!!
                            // Writing the cached status before refresh is what flips the switch,
                            // because refresh redraws from this field.
                            extStatus.functionKeyStatus = args
                            refresh()
                        }
                    })
        }
    }
}
