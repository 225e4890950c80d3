/*
 * Setting row for the alarm continue time taken from the device's ext status. refresh shows the
 * time as whole seconds. A tap opens AlarmTimeSettingActivity with description type 3 and the
 * current value as the origin value.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.pre.alarmhost.activity.AlarmTimeSettingActivity
import com.videogo.device.DeviceInfoEx
import rx.subscriptions.CompositeSubscription
import unnamed.DeviceHost
import unnamed.SettingTypeBinding
import java.util.Locale

@SettingTypeBinding(type = SettingType.TYPE_ALARM_DURATION)
class AlarmDurationHolder(view: View, mContext: DeviceHost?,
    mCompositeSubscription: CompositeSubscription?) : AbstractSettingHolder(view, mContext,
    mCompositeSubscription) {
  /**
   * Bound in bindViews to the text view that shows the duration.
   */
  private var durationText: TextView? = null

  override fun bindViews() {
    durationText = findView(R.id.alarming_continue_time_tv)
  }

  override fun getLayoutId(): Int = R.layout.layout_device_setting_alarm_duration

  override fun isSupported(deviceInfo: DeviceInfoEx?): Boolean {
    if (deviceInfo == null) return false
    val alarmConfig = deviceInfo.getExtStatus() ?: return false
    // A negative time hides the row, while 0 still shows, as "0s".
    return alarmConfig.alarmContinueTime >= 0
  }

  override fun onClick(v: View) {
    // The tap returns silently when the device, host or ext status is missing.
    val deviceInfo = settingContext?.getDevice() ?: return
    val deviceHost = settingContext ?: return
    val activity = deviceHost.getActivity()
    val alarmTiming = deviceInfo.getExtStatus() ?: return
    val intent = Intent(activity, AlarmTimeSettingActivity::class.java)
    intent.putExtra("key_des_type",
        3)
    intent.putExtra("key_origin_value",
        alarmTiming.alarmContinueTime)
    activity.startActivity(intent)
  }

  override fun refresh() {
    if (!matchesDevice(this)) {
      setItemVisible(false)
      return
    }
    setItemVisible(true)
    // The !! relies on matchesDevice having passed, since isSupported returns false for a null
    // device.
    val deviceInfo = settingContext?.getDevice()!!
    val extStatusInfo = deviceInfo.getExtStatus()
    // With alarmContinueTime 30 this shows "30s", and the default locale decides how the digits
    // are written.
    durationText?.text = String.format(Locale.getDefault(), "%ds", extStatusInfo.alarmContinueTime)
    rootView.setOnClickListener(this)
  }

}
