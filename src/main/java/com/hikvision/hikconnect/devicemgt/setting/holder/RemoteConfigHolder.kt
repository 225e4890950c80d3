/*
 * Shows a remote-config row for online devices that have DDNS info and remote config support,
 * unless PREF_2 is 2. A tap logs in to the device through HcNetCtrlInstance with the name and
 * password kept in LoginCache for its serial. The login callback then either opens
 * HikDeviceConfigActivity or shows a message or toast. The showLoading call before the login is
 * paired with hideLoading as the first step of the callback.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.devicelist.HikDeviceConfigActivity
import com.elvoro.iVMS.ui.control.util.WidgetHelper
import com.videogo.device.DeviceInfoEx
import com.videogo.devicemgt.HcNetCtrlInstance
import rx.subscriptions.CompositeSubscription
import unnamed.DeviceHost
import unnamed.LocalDeviceBusinessImpl
import unnamed.LoginCache
import unnamed.SettingTypeBinding
import unnamed.TypedPreference

@SettingTypeBinding(SettingType.TYPE_REMOTE_CONFIG)
class RemoteConfigHolder(itemView: View, deviceHost: DeviceHost?, compositeSubscription: CompositeSubscription?) : AbstractSettingHolder(itemView, deviceHost, compositeSubscription) {
    override fun bindViews() {
    }

    override fun isSupported(device: DeviceInfoEx?): Boolean {
        if (device == null) return false

        // The item is hidden when PREF_2 equals 2. It also needs the device online, DDNS device
        // info, and remote config support equal to 1.
        val type = TypedPreference.PREF_2.value
        // A null PREF_2 value counts as not 2.
        return device.isOnline() && ((type == null || type != 2) && (device.hiddnsDeviceInfo != null && device.getSupportRemoteConfig() == 1))
    }

    override fun refresh() {
        if(matchesDevice()) {
            setItemVisible(true)
            // Only the row's root view gets the click listener, because bindViews binds nothing.
            rootView?.setOnClickListener(this)
        }else{
            setItemVisible(false)
        }
    }

    override fun onClick(v: View?) {
        // Below API level 17 a tap does nothing.
        if (Build.VERSION.SDK_INT < 17) {
            return
        }
        val device = settingContext?.getDevice()
        if (device != null) {
            // Both the cached login name and the password must be non-empty. If either one is
            // missing, the hint message is shown and no login starts.
            if (!(TextUtils.isEmpty(LoginCache.getInstance().getLoginName(device.getDeviceSerial())) || TextUtils.isEmpty(LoginCache.getInstance().getPassword(device.getDeviceSerial())))) {
                showLoading()
                val callback = object: HcNetCtrlInstance.LoginCallback{
                    override fun onResult(errorCode: Int, isSucc: Boolean) {
                        hideLoading()
                        if (isSucc) {
                            // After a successful login, resolveErrorCode is given the device's
                            // user id and login name. A result of 330000 opens the config screen,
                            // 330013 shows no_permission, and any other value shows a toast built
                            // from the callback's errorCode.
                            val errCode: Int = LocalDeviceBusinessImpl.getInstance().resolveErrorCode(device.getUserId(), LoginCache.getInstance().getLoginName(device.getDeviceSerial()))
                            when(errCode){
                                330000->{
                                    val intent = Intent()
                                    intent.setClass(settingContext!!.getActivity(), HikDeviceConfigActivity::class.java)
                                    // The config screen receives the device serial under this
                                    // extra key.
                                    intent.putExtra("com.videogo.EXTRA_DEVICE_ID", device.getDeviceSerial())
                                    settingContext!!.getActivity().startActivity(intent)
                                }
                                330013->{
                                    showMessage(R.string.no_permission)
                                }
                                else->{
                                    WidgetHelper.showToast(settingContext!!.getActivity(),errorCode)
                                }
                            }
                        } else {
                            WidgetHelper.showToast(settingContext!!.getActivity(),errorCode)
                        }
                    }
                }
                HcNetCtrlInstance.INSTANCE.loginDevice(device, LoginCache.getInstance().getLoginName(device.getDeviceSerial()), LoginCache.getInstance().getPassword(device.getDeviceSerial()), callback)
            } else {
                showMessage(R.string.not_config_ddns_hint)
            }
        } else {
            // A tap made while settingContext has no device throws NullPointerException instead of
            // showing a message.
            throw NullPointerException()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_remote_config
    }
}
