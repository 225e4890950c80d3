/*
 * Shows a device's time zone, time display format and daylight-saving switch, and lets the user
 * change them. refresh reads timeZoneCode, timeFormat and daylightSaving from the cached
 * DeviceInfoEx and looks up the zone in TimeZoneManager. Tapping the zone row or the format row
 * starts ChooseTimeZoneActivity (request 1001) or ChooseTimeActivity (request 1002) on the host
 * activity. The daylight switch instead calls saveTimeSettings directly. saveTimeSettings sends
 * zone, daylight flag and format together through TimeZoneUpdateCallable, and on success
 * ObserverVoid copies those values into the cached device and calls refresh, so the views are
 * redrawn from the updated cache.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.add.commons.widget.HikSwitchButton
import com.hikvision.hikconnect.devicelist.ChooseTimeActivity
import com.hikvision.hikconnect.devicelist.ChooseTimeZoneActivity
import com.hikvision.hikconnect.devicelist.TimeZoneData
import com.hikvision.hikconnect.devicemgt.setting.activity.DeviceSettingActivity
import com.hikvision.hikconnect.widget.timepiker.TimeFormatPicker
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.restful.exception.VideoGoNetSDKException
import java.util.concurrent.Callable
import rx.subscriptions.CompositeSubscription
import unnamed.DeviceHost
import unnamed.RestApiManager
import rx.Observable
import unnamed.SettingTypeBinding
import rx.Subscriber
import unnamed.TimeZoneManager

@SettingTypeBinding(type = SettingType.TYPE_DEVICE_TIME)
class DeviceTimeHolder(
    itemView: View,
    settingContext: DeviceHost?,
    subscriptions: CompositeSubscription?
) : AbstractSettingHolder(itemView, settingContext, subscriptions) {

    private var timeZoneView:TextView? = null
    private var timePatternView: TextView? = null
    private var daylightSavingLayout: View? = null
    private var daylightSavingButton: HikSwitchButton? = null
    private var timeZoneLayout: View? = null
    private var timePatternLayout: View? = null

    override fun bindViews() {
        timeZoneView = rootView.findViewById(R.id.timeZone)
        timePatternView = rootView.findViewById(R.id.deviceTimePattern)
        daylightSavingLayout = rootView.findViewById(R.id.daylightSavingLly)
        daylightSavingButton = rootView.findViewById(R.id.daylightSavingBtn)
        timeZoneLayout = rootView.findViewById(R.id.timeZoneLly)
        timePatternLayout = rootView.findViewById(R.id.deviceTimePatternLly)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_time
    }

    /**
     * The item is offered only for online devices whose supportTimeZone is exactly 1.
     */
    override fun isSupported(deviceInfoEx: DeviceInfoEx?): Boolean {
        if (deviceInfoEx == null) {
            return false
        }
        return deviceInfoEx.isOnline && deviceInfoEx.supportTimeZone == 1
    }

    override fun refresh() {
        if (settingContext == null) {
            return
        }
        if (matchesDevice()) {
            val deviceInfoEx = settingContext?.getDevice()!!
            setItemVisible(true)
            val tz = TimeZoneManager.getInstance()
                .getTimeZone(deviceInfoEx.timeZoneCode)
            // A timeZoneCode of 0 leaves the zone text as it is. Any other code shows the
            // looked-up zone's tzValue.
            if (deviceInfoEx.timeZoneCode != 0) {
                timeZoneView!!.text = tz!!
                    .tzValue
            }
            timePatternView!!.text = TimeFormatPicker.getPatternText(deviceInfoEx.timeFormat)
            // The daylight row is visible only when the looked-up zone has isEnableSum set. Its
            // switch is checked only when daylightSaving is 1.
            if (tz!!.isEnableSum)
            {
                daylightSavingLayout?.visibility = View.VISIBLE
                daylightSavingButton?.setChecked(deviceInfoEx.daylightSaving == 1, true)
            }
            else
            {
                daylightSavingLayout?.visibility = View.GONE
            }


        } else {
            setItemVisible(false)
        }

        // Listeners are attached on every refresh, whether or not the item was made visible.
        daylightSavingButton?.setOnClickListener(this)
        timeZoneLayout?.setOnClickListener(this)
        timePatternLayout?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val device =  settingContext?.getDevice()?.deviceModel
        // For SCP_AXIOM devices that are shared, every tap is refused with a no-permission toast
        // before any row is handled.
        if (device == DeviceModel.SCP_AXIOM ) {
            if (settingContext?.getDevice() != null && settingContext?.getDevice()!!.isShared) {
                settingContext?.getActivity()?.showToastResource(R.string.no_permission)
                return
            }
        }
        when (v.id) {
            R.id.daylightSavingBtn -> {
                val deviceInfoEx = settingContext?.getDevice() ?: return
                val timePattern = deviceInfoEx.timeFormat
                val tz =
                    TimeZoneManager.getInstance().getTimeZone(deviceInfoEx.timeZoneCode)
                // Resends the current zone and format with the daylight flag flipped: 1 becomes 0,
                // and any other value becomes 1. The switch is not changed here; the refresh that
                // follows a successful save redraws it.
                saveTimeSettings(
                    tz,
                    if (deviceInfoEx.daylightSaving == 1) 0 else 1,
                    timePattern
                )
            }
            R.id.timeZoneLly -> {
                val deviceInfoEx = settingContext!!.getDevice()!!
                val timeZoneData =
                    TimeZoneManager.getInstance().getTimeZone(deviceInfoEx.timeZoneCode)
                settingContext!!.getActivity()?.run {
                    // When TimeZoneManager has no entry for the device's code, tapping the zone
                    // row does nothing.
                    if (timeZoneData != null) {
                        val intent = Intent(this, ChooseTimeZoneActivity::class.java)
                        intent.putExtra("tzcoce", timeZoneData.tzCode)
                        this.startActivityForResult(intent, 1001)
                    }
                }

            }
            R.id.deviceTimePatternLly -> {
                val deviceInfoEx = settingContext?.getDevice()
                settingContext?.getActivity()?.run {
                    if (deviceInfoEx != null) {
                        val intent = Intent(this, ChooseTimeActivity::class.java)
                        intent.putExtra("current_select_index", deviceInfoEx.timeFormat)
                        this.startActivityForResult(intent, 1002)
                    }
                }

            }
        }
    }

    /**
     * Shows loading and sends all three values in one request. The same values go to ObserverVoid,
     * so the cache receives exactly what was sent.
     */
    fun saveTimeSettings(timeZone: TimeZoneData?, daylight: Int, pattern: Int) {
        showLoading()
        val device = settingContext?.getDevice()
        val observable =
            Observable.fromCallable(
                TimeZoneUpdateCallable(
                    device,
                    timeZone,
                    daylight,
                    pattern
                )
            )
        this.subscribe(observable, ObserverVoid(device, timeZone,daylight,pattern))
    }

    class TimeZoneUpdateCallable(
        private val device:DeviceInfoEx?,
        private val timeZone:TimeZoneData?,
        private val daylight:Int,
        private val pattern:Int) : Callable<Boolean> {

        /**
         * Returns true whenever setTimeZone does not throw, so errors reach ObserverVoid only
         * through onError.
         */
        override fun call(): Boolean {
            RestApiManager.getInstance()
                .setTimeZone(
                    device!!.fullSerial,
                    timeZone!!
                        .tzCode,
                    timeZone
                        .tzValue,
                    daylight,
                    pattern
                )
            return true
        }
    }

    /**
     * An inner class, so it can call the holder's hideLoading and refresh and read settingContext.
     */
    inner class ObserverVoid(private val device:DeviceInfoEx?, private val timeZone:TimeZoneData?, private val daylight:Int, private val pattern:Int) : Subscriber<Any?>() {
        override fun onNext(o: Any?) {
            val aBoolean = o as Boolean?
            hideLoading()
            // On success the three sent values are copied into the device when it is non-null, and
            // refresh runs in either case.
            if (aBoolean!!) {
                if (device != null) {
                    device.timeZoneCode = timeZone!!.tzCode
                    device.daylightSaving = daylight
                    device.timeFormat = pattern
                }

                refresh()
            }
        }

        override fun onCompleted() {
        }

        override fun onError(e: Throwable?) {
            hideLoading()
            val activity = settingContext!!.getActivity()
            // Null errors and non-SDK errors only hide loading. SDK errors show settings_failure
            // with the error code, which requires the host activity to be a DeviceSettingActivity.
            if (e == null || e !is VideoGoNetSDKException) {
                return
            }
            val errorCode: Int = e.errorCode
            (activity as DeviceSettingActivity).showErrorToast(R.string.settings_failure, errorCode)
        }
    }
}
