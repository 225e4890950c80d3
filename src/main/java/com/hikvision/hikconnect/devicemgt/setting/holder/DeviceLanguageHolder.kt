/*
 * Shows and changes the device's language in the settings list. isSupported requires an online
 * device with a non-empty supported-languages string, and refresh shows the row and wires its
 * click only when matchesDevice() holds. A tap opens ChooseLanguageActivity with that string for a
 * result under request code 1003. changeLanguage sends a chosen language through RestApiManager;
 * on a true result it stores the language on the device object and refreshes the row, and on a
 * VideoGoNetSDKException it reports the error code through onItemChanged.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.devicelist.ChooseLanguageActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.subscriptions.CompositeSubscription
import java.util.concurrent.Callable
import unnamed.RestApiManager
import unnamed.DeviceHost
import rx.Observable
import unnamed.SettingTypeBinding
import rx.Subscriber

@SettingTypeBinding(SettingType.TYPE_LANGUAGE)
class DeviceLanguageHolder(view: View, host: DeviceHost?, subscription: CompositeSubscription?) : AbstractSettingHolder(view, host, subscription), View.OnClickListener {

    override fun getLayoutId(): Int =
        R.layout.layout_device_setting_language

    private var languageView: TextView? = null
    private var languageRowView: ViewGroup? = null

    override fun bindViews() {
        languageView = findView(R.id.deviceLanguage) as TextView?
        languageRowView = findView(R.id.device_language_row) as ViewGroup?
    }

    override fun refresh() {
        if (matchesDevice()) {
            setItemVisible(true)
            val device = settingContext?.getDevice()!!
            languageView?.text = device.language
            languageRowView?.setOnClickListener(this)
        } else {
            setItemVisible(false)
        }
    }

    override fun onClick(v: View?) {
        val settingContext_ = settingContext ?: return

        val device = settingContext_.getDevice() ?: return

        val activity = settingContext_.getActivity()

        // An empty supported-languages string makes the tap do nothing.
        if (!TextUtils.isEmpty(device.getSupportedLanguages())) {
            val intent = Intent(activity, ChooseLanguageActivity::class.java)
            intent.putExtra("language", device.getSupportedLanguages())
            activity.startActivityForResult(intent, 1003)
        }
    }

    override fun isSupported(deviceInfoEx: DeviceInfoEx?): Boolean {
        if (deviceInfoEx == null) {
            return false
        }
        return deviceInfoEx.isOnline() && !TextUtils.isEmpty(deviceInfoEx.getSupportedLanguages())
    }

    fun changeLanguage(lan: String) {
        val settingContext_ = settingContext ?: return

        val device = settingContext_.getDevice() ?: return

        showLoading()

        // The device captured here is the one current when changeLanguage was called. The callable
        // returns whatever setDeviceLanguage returns, and onNext reads that as a Boolean.
        val obs = Observable.fromCallable(object : Callable<Any> {
            @Throws(Exception::class)
            override fun call(): Any? {
                return RestApiManager.getInstance()
                        .setDeviceLanguage(device.getDeviceSerial(), lan)
            }

        })

        subscribe(obs, object : Subscriber<Any>() {
            override fun onCompleted() {
                hideLoading()
            }

            // Errors other than VideoGoNetSDKException only hide the loading indicator.
            // hideLoading runs in both onCompleted and onError, so either ending clears it.
            override fun onError(e: Throwable?) {
                hideLoading()
                if (e is VideoGoNetSDKException) {
                    settingContext?.onItemChanged(R.string.settings_failure, e.errorCode)
                }
            }

            override fun onNext(t: Any?) {
                // A null result counts as false, so the stored language stays unchanged and the
                // row is not refreshed.
                val saved = t as Boolean? ?: false
                if (saved) {
                    device.language = lan
                    refresh()
                }
            }
        })
    }
}
