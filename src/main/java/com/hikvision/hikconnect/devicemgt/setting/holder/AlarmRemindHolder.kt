/*
 * Setting row for the defence switch, shown only for online, non-W2S devices whose support_defence
 * value is nonzero. refresh writes a fixed label and an on/off state whose colour comes from a
 * selector driven by the enabled flag. A tap logs user action 140001 and then opens
 * DetectionAlertActivity for the device.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.devicemgt.DetectionAlertActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import rx.subscriptions.CompositeSubscription
import unnamed.AppUserActionEvent
import unnamed.DeviceHost
import unnamed.SettingTypeBinding

@SettingTypeBinding(type = SettingType.TYPE_ALARM_REMIND)
class AlarmRemindHolder(view: View, mContext: DeviceHost?,
    mCompositeSubscription: CompositeSubscription?) : AbstractSettingHolder(view, mContext,
    mCompositeSubscription) {

  /**
   * Label for the row, set to a fixed string in refresh.
   */
  private var defenceText: TextView? = null
  /**
   * Shows on or off, and its enabled flag follows the defence state.
   */
  private var defenceStateText: TextView? = null

  override fun getLayoutId(): Int = R.layout.layout_device_setting_alarm_remind

  override fun bindViews() {
    defenceText = findView(R.id.defence)
    defenceStateText = findView(R.id.defence_state)
  }

  override fun isSupported(deviceInfo: DeviceInfoEx?): Boolean {
    if (deviceInfo == null) return false
    // Hidden without defence support, when offline, and on W2S models.
    return deviceInfo.getSupportInt("support_defence") != 0 && deviceInfo.isOnline() && DeviceModel.W2S != deviceInfo.getDeviceModel()
  }

  override fun onClick(v: View) {
    val deviceHost = settingContext ?: return
    val activity = deviceHost.getActivity()
    val deviceInfo = settingContext?.getDevice() ?: return
    // The user action is logged before the detection screen is started.
    OblatixLog.log(
        AppUserActionEvent(140001))
    val intent = Intent(activity, DetectionAlertActivity::class.java)
    // This screen is keyed by the serial, while the advance LAN screen passes the device id under the same extra
    // name.
    intent.putExtra("com.videogo.EXTRA_DEVICE_ID",
        deviceInfo.getDeviceSerial())
    activity.startActivity(intent)
  }

  override fun refresh() {
    if (!matchesDevice(this)) {
      setItemVisible(false)
      return
    }
    setItemVisible(true)
    // The !! relies on matchesDevice having passed, which needs a non-null device.
    val deviceInfo = settingContext?.getDevice()!!
    val deviceModel = deviceInfo.getDeviceModel()
    defenceText?.setText(R.string.detail_defend_c1_c2_f1)
    // The selector resolves its colour from the view's state. The isEnabled value set below
    // therefore picks one colour while defence is on and the other while it is off.
    defenceStateText?.setTextColor(ContextCompat.getColorStateList(
        settingContext?.getActivity()!!, R.color.on_off_text_selector
    ))
    defenceStateText?.setText(if (deviceInfo.isDefenceOn()) R.string.on else R.string.off)
    defenceStateText?.isEnabled = deviceInfo.isDefenceOn()
    // rootView is the same view as itemView, so this repeats the visibility that setItemVisible
    // already set.
    rootView.visibility = View.VISIBLE
    rootView.tag = false
    rootView.setOnClickListener(this)
  }
}
