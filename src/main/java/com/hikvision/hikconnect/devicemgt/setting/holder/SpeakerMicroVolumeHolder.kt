/*
 * Shows one item with up to two rows, one opening microphone volume settings and one opening
 * speaker volume settings. isSupported admits the item when the device supports the voice console
 * and reports 1 for at least one of the two volume flags. refresh then shows each row only if its
 * own flag is 1. onClick opens MicphoneVoiceActivity with a voice-type extra that tells the two
 * rows apart, plus the device ID.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.pre.doorbell.MicphoneVoiceActivity
import com.videogo.device.DeviceInfoEx
import rx.subscriptions.CompositeSubscription
import unnamed.DeviceHost
import unnamed.SettingTypeBinding

/**
 * 喇叭麦克音量调节
 */
@SettingTypeBinding(type = SettingType.TYPE_SPEAK_MICRO_VOLUME)
class SpeakerMicroVolumeHolder(view: View,
                               settingContext: DeviceHost?,
                               subscription: CompositeSubscription?): AbstractSettingHolder(view, settingContext, subscription) {

    private var microLayout: LinearLayout? = null
    private var loudspeakLayout: LinearLayout? = null

    override fun bindViews() {
        microLayout = findView<LinearLayout>(R.id.micro_layout)
        loudspeakLayout = findView<LinearLayout>(R.id.loudspeak_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_speak_micro_volume
    }

    /**
     * Listeners are attached only to visible rows, so a hidden row never receives clicks.
     */
    override fun refresh() {
        if (matchesDevice())
        {
            setItemVisible(true)
            val deviceInfo = settingContext?.getDevice()
            // Each row depends on its own flag. For example, microphone 1 and speaker 0 shows only
            // the microphone row.
            if (deviceInfo!!.getSupportMicroVolume() == 1) {
                microLayout?.visibility = View.VISIBLE
                microLayout?.setOnClickListener(this)
            } else {
                microLayout?.visibility = View.GONE
            }

            if (deviceInfo.getSupportSpeakerVolume() == 1) {
                loudspeakLayout?.visibility = View.VISIBLE
                loudspeakLayout?.setOnClickListener(this)
            } else {
                loudspeakLayout?.visibility = View.GONE
            }
        }
        else
        {
            setItemVisible(false)
        }
    }

    override fun isSupported(deviceInfoEx: DeviceInfoEx?): Boolean {
        if (deviceInfoEx==null) return false
        val supportVoiceConsole = deviceInfoEx.isSupportVoiceConsole()
        // Either flag being 1 is enough, matching refresh, which can show one row alone.
        val supportLoudspeakVolume = deviceInfoEx.getSupportMicroVolume() == 1 || deviceInfoEx.getSupportSpeakerVolume() == 1
        return supportVoiceConsole && supportLoudspeakVolume
    }

    override fun onClick(v: View) {
        // Without a host activity or device the click is ignored.
        val activity = settingContext?.getActivity() ?: return
        val deviceInfo = settingContext?.getDevice() ?:   return

        when (v.id) {
            R.id.loudspeak_layout -> {
                val intent = Intent(activity, MicphoneVoiceActivity::class.java)
                // The speaker row passes voice type 1, and the microphone row passes 0.
                intent.putExtra("com.videogo.EXTRA_BEEL_VOICE_TYPE", 1)
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceID())
                activity.startActivity(intent)
            }
            R.id.micro_layout -> {
                val intent = Intent(activity, MicphoneVoiceActivity::class.java)
                intent.putExtra("com.videogo.EXTRA_BEEL_VOICE_TYPE", 0)
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceID())
                activity.startActivity(intent)
            }
        }
    }

}
