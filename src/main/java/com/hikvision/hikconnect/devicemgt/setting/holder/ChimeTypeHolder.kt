/*
 * Shows a doorbell's chime type in a settings row and opens a chime selection screen when the row
 * is tapped. isSupported limits the row to online devices whose resolved model is EZVIZDOORBELL.
 * refresh, when the holder matches its device, requests the chime info through DeviceApi and
 * routes the result to ChimeTypeSubscriber. The subscriber turns the numeric type into a string
 * and writes it into the holder's text view, reached through the companion accessor because the
 * field is private.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.add.devices.doorbell.oblatix.ChimeTypeSelectActivity
import com.videogo.app.BaseActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.exception.BaseException
import com.videogo.pre.http.api.DeviceApi
import com.videogo.pre.http.bean.device.doorbell.ChimeInfo
import com.videogo.pre.http.core.RetrofitFactory
import rx.subscriptions.CompositeSubscription
import unnamed.DeviceHost
import unnamed.DeviceModelHelper
import unnamed.SettingTypeBinding
import rx.Subscriber

@SettingTypeBinding(type = SettingType.TYPE_CHIME_TYPE)
class ChimeTypeHolder(view: View, host: DeviceHost?, sub: CompositeSubscription?) :
    AbstractSettingHolder(view, host, sub) {

    private var chimeTypeValue: TextView? = null

    override fun bindViews() {
        chimeTypeValue = findView(R.id.chime_type_value)
    }

    override fun isSupported(device: DeviceInfoEx?): Boolean {
        if (device == null) return false
        // Both conditions must hold; an offline doorbell, or an online device of another model,
        // returns false.
        return DeviceModelHelper.resolveModel(device) ==
                DeviceModel.EZVIZDOORBELL && device.isOnline()
    }

    override fun refresh() {
        // Only a matching device makes the row clickable and starts the fetch; otherwise refresh
        // changes nothing.
        if (matchesDevice()) {
            // The listener is set before the context checks, so the row is clickable even when the
            // fetch is skipped; onClick then returns early if context or device is missing.
            rootView.setOnClickListener(this)
            val context = settingContext ?: return
            val device = context.getDevice() ?: return
            val activity = context.getActivity()
            val deviceApi = RetrofitFactory.getDomainRetrofitType1()
                .create(DeviceApi::class.java)
            // The lookup is keyed by the device serial, while onClick passes the device id to the
            // next screen.
            val call = deviceApi.getDeviceChimeInfo(device.getDeviceSerial(), 1)
            subscribe(call, ChimeTypeSubscriber(this, activity))
        }
    }

    override fun onClick(v: View) {
        val context = settingContext ?: return
        val activity = context.getActivity()
        val device = context.getDevice() ?: return
        // The selection screen receives the device id under "key_device_id" and the value 2 under
        // "key_page_from".
        val intent = Intent(activity, ChimeTypeSelectActivity::class.java).apply {
            putExtra("key_device_id", device.getDeviceId())
            putExtra("key_page_from", 2)
        }
        activity.startActivity(intent)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_chime_type
    }

    companion object {
        /**
         * Gives ChimeTypeSubscriber, a top-level class, access to the private text view; the
         * result is null until bindViews has run.
         */
        fun getChimeTypeView(setChimeType: ChimeTypeHolder): TextView? {
            return setChimeType.chimeTypeValue
        }
    }
}

/**
 * 获取铃声类型订阅者
 */
class ChimeTypeSubscriber(private val holder: ChimeTypeHolder,
                          private val activity: BaseActivity) : Subscriber<ChimeInfo>() {

    override fun onNext(chimeInfo: ChimeInfo?) {
        // A null body clears the displayed chime type.
        if (chimeInfo == null) {
            ChimeTypeHolder.getChimeTypeView(holder)?.text = ""
            return
        }
        var chimeType = ""
        // Types 1, 2 and 3 map to the mechanical, electronic and not-installed strings; any other
        // value, for example 4, leaves chimeType empty and clears the text.
        if (chimeInfo.getType() == 1) {
            chimeType = activity.getString(R.string.chime_machine)
        } else if (chimeInfo.getType() == 2) {
            chimeType = activity.getString(R.string.chime_electronic)
        } else if (chimeInfo.getType() == 3) {
            chimeType = activity.getString(R.string.chime_noinstall)
        }
        ChimeTypeHolder.getChimeTypeView(holder)?.text = chimeType
    }

    /**
     * On failure no message is shown and the chime text keeps whatever it showed before.
     */
    override fun onError(e: Throwable?) {
        if (e is BaseException) {
            val errorCode = e.errorCode
        }
    }

    override fun onCompleted() {
    }
}
