/*
 * Shows and toggles a voice-prompt switch for an online device of category "SCP" in a device
 * settings list. refresh shows or hides the row, and on its first pass it queries the voice state
 * through IAlarmHostBiz. VoiceStateCallback stores soundEnable and voiceStatus, and a click sends
 * the inverted status through VoiceSwitchCallback, which stores it on success. Each step sets
 * viewState before calling updateView, which reads viewState, voiceStatus and soundEnable to
 * decide which of the loading bar, switch and not-supported text are visible.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.add.commons.widget.HikSwitchButton
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.biz.device.IAlarmHostBiz
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp
import com.videogo.pre.biz.BizFactory
import rx.subscriptions.CompositeSubscription
import unnamed.DeviceHost
import unnamed.SettingTypeBinding
import rx.Subscriber

@SettingTypeBinding(type = SettingType.TYPE_VOICE_PROMPT)
class VoicePromptHolder(view: View, host: DeviceHost?, subscription: CompositeSubscription?) :
        AbstractSettingHolder(view, host, subscription), View.OnClickListener {

    private var voicePromoteLoading: ProgressBar? = null
    private var voiceSwitch: HikSwitchButton? = null
    private var notSupportText: TextView? = null
    /**
     * Holds one of the VIEW_* codes from the companion object. updateView matches none of them for
     * any other value, so the initial 1 draws nothing until refresh or a callback sets a code.
     */
    private var viewState = 1
    /**
     * Cleared after the first state request, so later refresh calls only update the row's
     * visibility and never query again.
     */
    private var isFirstLoad = true
    /**
     * A value of 1 means the prompt is on. Any other value draws the switch unchecked and makes
     * the next click send 1.
     */
    var voiceStatus = 0
    /**
     * Starts at -1, so the VIEW_SWITCH branch treats the feature as unsupported (soundEnable <= 0)
     * until a response supplies a positive value.
     */
    var soundEnable = -1

    /**
     * Built on first use, so the biz object is only created once a request is actually sent.
     */
    private val alarmHostBiz: IAlarmHostBiz by lazy {
        BizFactory.create(IAlarmHostBiz::class.java)
    }

    override fun bindViews() {
        voicePromoteLoading = findView<ProgressBar>(R.id.voice_promote_loading)
        voiceSwitch = findView<HikSwitchButton>(R.id.voice_promote_tv)
        notSupportText = findView<TextView>(R.id.not_support_voice_tv)
    }

    /**
     * A device needs both category "SCP" and isShowOnline to be supported, and a null device is
     * not.
     */
    override fun isSupported(d: DeviceInfoEx?): Boolean {
        if (d == null) return false
        return d.deviceCategory == "SCP" && d.isShowOnline
    }

    override fun refresh() {
        // Without a device there is nothing to draw, so the row keeps its previous visibility.
        val device = settingContext?.getDevice() ?: return
        if (matchesDevice()) {
            setItemVisible(true)
            voiceSwitch?.setOnClickListener(this)
        } else {
            setItemVisible(false)
        }
        // Repeats the category and online test on the device itself, so the request depends on
        // those fields as well as on matchesDevice.
        if (isFirstLoad && settingContext != null && "SCP" == device.deviceCategory && device.isShowOnline) {
            viewState = VIEW_LOAD
            updateView()
            settingContext?.getDevice()?.also {
                showLoading()
                // The response arrives on VoiceStateCallback, which hides the host loading shown
                // just above.
                subscribe(alarmHostBiz.getVoiceState(it.deviceSerial),
                        VoiceStateCallback())
            }
            isFirstLoad = false
        }
    }

    fun updateView() {
        when (viewState) {
            VIEW_LOAD -> {
                voicePromoteLoading?.visibility = View.VISIBLE
                voiceSwitch?.visibility = View.GONE
            }
            VIEW_ERROR -> {
                settingContext?.also {
                    val activity = it.getActivity()
                    voicePromoteLoading?.visibility = View.GONE
                    voiceSwitch?.visibility = View.VISIBLE
                    voiceSwitch?.isEnabled = false
                    voiceSwitch?.visibility = View.GONE
                    notSupportText?.text = activity.resources.getString(R.string.not_support)
                    notSupportText?.visibility = View.VISIBLE
                }
            }
            VIEW_CHECKED -> {
                voiceSwitch?.setChecked(voiceStatus == 1, false)
                voiceSwitch?.visibility = View.VISIBLE
                voicePromoteLoading?.visibility = View.GONE
            }
            VIEW_UNCHECKED -> {
                voiceSwitch?.visibility = View.VISIBLE
                voicePromoteLoading?.visibility = View.GONE
            }
            VIEW_SWITCH -> {
                voicePromoteLoading?.visibility = View.GONE
                // A soundEnable of 0 or below, including the initial -1, hides the switch and
                // shows the not-supported text. For example, soundEnable 1 with voiceStatus 1
                // gives an enabled, checked switch.
                if (soundEnable <= 0) {
                    voiceSwitch?.isEnabled = false
                    voiceSwitch?.visibility = View.GONE
                    notSupportText?.visibility = View.VISIBLE

                } else {
                    notSupportText?.visibility = View.GONE
                    voiceSwitch?.isEnabled = true
                    voiceSwitch?.visibility = View.VISIBLE
                    voiceSwitch?.setChecked(voiceStatus == 1, false)

                }
            }
            VIEW_SWITCH_LOAD -> {
                voiceSwitch?.visibility = View.GONE
                voicePromoteLoading?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The switch is hidden behind the loading bar until VoiceSwitchCallback reports back.
     */
    override fun onClick(v: View?) {
        settingContext ?: return
        viewState = VIEW_SWITCH_LOAD
        updateView()

        settingContext?.getDevice()?.also {
            showLoading()
            // A voiceStatus of 1 gives flag 0; 0 or any other value gives flag 1.
            val flag = if (voiceStatus == 1) 0 else 1
            // The request sends the opposite of the stored status, and on success voiceStatus
            // takes that value, so the switch is then drawn to match.
            subscribe(alarmHostBiz.setVoicePromot(it.deviceSerial, flag),
                    VoiceSwitchCallback(flag))
        }

    }

    /**
     * If onNext receives a null payload, the host loading is hidden but viewState stays VIEW_LOAD,
     * so the row's own loading bar stays visible.
     */
    inner class VoiceStateCallback : Subscriber<GetVoiceStateResp>() {
        override fun onNext(data: GetVoiceStateResp?) {
            hideLoading()
            data?.also {
                soundEnable = it.soundEnable
                voiceStatus = it.soundStatus
                viewState = VIEW_SWITCH

                updateView()
            }

        }

        /**
         * Any failure of the query replaces the switch with the not-supported text.
         */
        override fun onError(e: Throwable?) {
            hideLoading()
            viewState = VIEW_ERROR
            updateView()
        }

        override fun onCompleted() {}
    }

    /**
     * newStatus is the value that was sent, kept so that onNext commits it only after the request
     * succeeds.
     */
    inner class VoiceSwitchCallback(private val newStatus: Int) : Subscriber<Void>() {
        /**
         * voiceStatus keeps its old value. VIEW_UNCHECKED shows the switch again without calling
         * setChecked, and a failure message is shown.
         */
        override fun onError(e: Throwable?) {
            hideLoading()
            viewState = VIEW_UNCHECKED
            updateView()
            showMessage(R.string.operational_fail)
        }

        override fun onNext(data: Void?) {
            hideLoading()
            voiceStatus = newStatus
            viewState = VIEW_CHECKED
            updateView()
        }

        override fun onCompleted() {}
    }

    override fun getLayoutId() = R.layout.layout_device_setting_voice_prompt

    /**
     * The codes are compared only for equality, so their numeric order carries no meaning.
     */
    companion object {
        private const val VIEW_LOAD = 2
        private const val VIEW_ERROR = 4
        private const val VIEW_CHECKED = 6
        private const val VIEW_UNCHECKED = 7
        private const val VIEW_SWITCH_LOAD = 5
        private const val VIEW_SWITCH = 3
    }
}
