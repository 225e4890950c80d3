/*
 * Shows a single on/off switch for one device setting, type 22 in the device's switch-status list.
 * It is visible only for devices that pass isSupported. On the first matching refresh it fetches
 * the device's whole status list, and updateView picks the type-22 entry from it. updateView then
 * shows exactly one of three views: a spinner, the switch or a retry text. A tap on the switch
 * sends the opposite value through SetSwitchCallable. SetSwitchSubscriber commits the new value to
 * switchState only after the call succeeds, so the local state never runs ahead of the device.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.add.commons.widget.HikSwitchButton
import com.hikvision.hikconnect.util.ActivityUtils
import com.videogo.device.DeviceInfoEx
import com.videogo.restful.bean.resp.DeviceSwitchStatus
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.subscriptions.CompositeSubscription
import rx.Observable
import unnamed.BaseSubscriber
import unnamed.CameraManager
import unnamed.DeviceHost
import unnamed.RestApiManager
import unnamed.SettingTypeBinding
import unnamed.DeviceControl
import java.util.concurrent.Callable

/**
 * 拾音设置
 */
@SettingTypeBinding(type = SettingType.TYPE_SOUND_COLLECT)
class SoundCollectHolder(view: View,
                         settingContext: DeviceHost?,
                         subscription: CompositeSubscription?): AbstractSettingHolder(view, settingContext, subscription) {

    /**
     * Its checked look mirrors switchState, and SetSwitchSubscriber animates it after a successful
     * write.
     */
    var switchButton: HikSwitchButton? = null
    private var progressBar: ProgressBar? = null
    private var retryText: TextView?=null
    /**
     * Last known value of the type-22 entry. Only 1 counts as on in refresh and onClick, and it is
     * reset to 0 whenever loading fails or finds no entry.
     */
    private var switchState = 0
    /**
     * Cleared after the first refresh that matches the device, even if no host was present then.
     * Later refreshes reuse switchState, and only the retry text fetches again.
     */
    private var isFirstBind = true

    /**
     * The full list returned by FetchStatusCallable; updateView scans it for the entry it needs.
     */
    var statusList: List<DeviceSwitchStatus>? = null

    var loadState = 0//0==browser;1==loading;2==ok;3==error

    override fun bindViews() {
        switchButton = findView(R.id.sound_collect_btn)
        progressBar = findView(R.id.sound_collect_progressbar)
        retryText = findView(R.id.sound_collect_retry)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_sound_collect
    }

    override fun refresh() {
        // Items for unsupported devices are hidden instead of removed.
        if (matchesDevice())
        {
            setItemVisible(true)

            // Shows the cached state before any fetch; on the first bind switchState is still 0,
            // so the switch starts unchecked.
            switchButton?.setChecked(switchState == 1, false)

            // The spinner is shown before the fetch starts so the old switch state is not visible
            // while loading.
            if ( isFirstBind && settingContext != null )
            {
                loadState = 1
                updateView()
                loadStatus()
            }

            retryText?.setOnClickListener(this)
            switchButton?.setOnClickListener(this)
            isFirstBind = false
        }
        else
        {
            setItemVisible(false)
        }
    }

    private fun loadStatus()
    {
        // With no device this returns without subscribing, so the caller's loadState of 1 stays on
        // screen.
        val deviceInfo = settingContext?.getDevice() ?: return
        val observable = Observable.fromCallable(FetchStatusCallable(deviceInfo))
        subscribe(observable, object : BaseSubscriber<Any>() {
            override fun onCompleted() {

            }

            // The retry text is shown for any failure. A message or navigation follows only for
            // VideoGoNetSDKException, and other throwables fail silently.
            override fun onError(throwable: Throwable?) {
                loadState = 3
                updateView()
                if (throwable != null && throwable is VideoGoNetSDKException) {
                    val errorCode = (throwable as VideoGoNetSDKException).errorCode
                    // 99997 and 106002 hand control to ActivityUtils flows; 99991 and all other
                    // codes show the same load-failure message.
                    if (errorCode == 99991) {
                        showMessage(R.string.load_fail_networkexception)
                    } else if (errorCode == 99997) {
                        ActivityUtils.navigateToLoginIfSessionInvalid(settingContext!!.getActivity())
                    } else if (errorCode == 106002) {
                        ActivityUtils.startHardwareSignatureVerify(settingContext!!.getActivity())
                    } else {
                        showMessage(R.string.load_fail_networkexception)
                    }

                }
            }

            override fun onNext(status: Any) {
                // State 2 makes updateView parse statusList, which can still end in the retry view
                // if no usable entry is found.
                this@SoundCollectHolder.loadState = 2
                this@SoundCollectHolder.statusList = status as List<DeviceSwitchStatus>
                this@SoundCollectHolder.updateView()
            }
        })
    }

    private fun updateView()
    {
        // Each branch leaves exactly one of spinner, switch or retry text visible.
        when(loadState)
        {
            0 -> {
                progressBar?.visibility = View.GONE
                switchButton?.visibility = View.VISIBLE
                retryText?.visibility = View.GONE
            }
            1 -> {
                progressBar?.visibility = View.VISIBLE
                switchButton?.visibility = View.GONE
                retryText?.visibility = View.GONE
            }
            2 -> {
                var status : DeviceSwitchStatus?=null
                // An empty or null list is treated like a failed load, with the retry text shown
                // and switchState at 0.
                if (statusList==null || statusList!!.isEmpty()){
                    switchState = 0
                    retryText?.visibility = View.VISIBLE
                    progressBar?.visibility = View.GONE
                    switchButton?.visibility = View.GONE
                    return
                }
                // 22 is the sound pickup switch type
                for (i in statusList!!.indices) {
                    if (statusList!![i].type == 22) {
                        status = statusList!![i]
                        break
                    }

                }
                // A list without a type-22 entry also falls back to the retry view instead of
                // showing a switch with a guessed value.
                if (status==null){
                    switchState = 0
                    retryText?.visibility = View.VISIBLE
                    progressBar?.visibility = View.GONE
                    switchButton?.visibility = View.GONE
                    return
                }
                switchButton?.visibility = View.VISIBLE
                progressBar?.visibility = View.GONE
                retryText?.visibility = View.GONE
                // For example, an entry with status 1 shows the switch checked, while 0 or any
                // other value shows it unchecked.
                switchState = status!!.status
                switchButton?.setChecked(switchState == 1, false)
            }
            3 -> {
                switchState = 0
                retryText?.visibility = View.VISIBLE
                progressBar?.visibility = View.GONE
                switchButton?.visibility = View.GONE
            }
        }
    }

    override fun isSupported(deviceInfoEx: DeviceInfoEx?): Boolean {
        // Both checks must pass: a device with voice console support whose getSupportSoundCollect
        // returns anything but 1 is unsupported.
        if (deviceInfoEx == null) return false
        val supportVoiceConsole = deviceInfoEx.isSupportVoiceConsole()
        val voiceCollectStatus = deviceInfoEx.getSupportSoundCollect()
        return  supportVoiceConsole && voiceCollectStatus == 1
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.sound_collect_btn -> {
                if (settingContext != null) {
                    // Toggles against the cached value: switchState 1 sends 0, while 0 or any
                    // other value sends 1.
                    val enable = switchState != 1
                    val deviceInfo = settingContext!!.getDevice()!!
                    // Channel 1 is the default. For camera models it is read from CameraManager by
                    // device ID, falling back to 1 when no camera is found.
                    var channelNo = 1
                    val model = deviceInfo.getDeviceModel()
                    if(model.isCamera)
                    {
                        channelNo = CameraManager.getInstance().findCameraBySerial(deviceInfo.getDeviceID())?.getChannelNo() ?: 1
                    }
                    // hideLoading is called in both onNext and onError of SetSwitchSubscriber.
                    showLoading()
                    val callObservable = Observable.fromCallable(SetSwitchCallable(deviceInfo, if (enable) 1 else 0, channelNo))
                    subscribe(callObservable, SetSwitchSubscriber(this, if (enable) 1 else 0))
                }
            }
            R.id.sound_collect_retry -> {
                if (settingContext!=null){
                    // Repeats the first-load sequence: spinner, then a fresh fetch.
                    loadState = 1
                    updateView()
                    loadStatus()
                }
            }
        }
    }

    /**
     * Receives the requested value so its messages and committed state match what was sent.
     */
    class SetSwitchSubscriber(private val holder: SoundCollectHolder,
                              private val newState: Int): BaseSubscriber<Any>()
    {
        override fun onCompleted() {

        }

        /**
         * switchState and the button stay unchanged on failure, so the next tap sends the same
         * value again.
         */
        override fun onError(throwable: Throwable?) {
            holder.hideLoading()
            if (throwable != null && throwable is VideoGoNetSDKException) {
                val errorCode = (throwable as VideoGoNetSDKException).errorCode
                if (errorCode == 99991) {
                    if (newState == 1) {
                        holder.showMessage( R.string.enable_fause_network)
                    } else {
                        holder.showMessage(R.string.disable_fause_network)
                    }
                } else if (errorCode == 99997) {
                    ActivityUtils.navigateToLoginIfSessionInvalid(holder.settingContext!!.getActivity())
                } else if (errorCode == 106002) {
                    ActivityUtils.startHardwareSignatureVerify(holder.settingContext!!.getActivity())
                } else {
                    if (newState == 1) {
                        holder.showMessage(R.string.enable_fause_exception)
                    } else {
                        holder.showMessage(R.string.disable_fause_exception)
                    }
                }
            }
        }

        override fun onNext(status: Any?) {
            holder.hideLoading()
            val saved = status as Boolean?
            if (saved != null && saved) {
                holder.switchState = newState

                holder.switchButton?.animateChecked(newState == 1)
                if (newState == 1) {
                    holder.showMessage(R.string.alarm_setted_success)
                } else {
                    holder.showMessage(R.string.alarm_setted_close_success)
                }
            }
        }
    }

    /**
     * Writes switch type 22, the same type updateView reads, on the given channel. It returns true
     * whenever switchStatusWithChannel does not throw, so failures reach the subscriber only as
     * exceptions.
     */
    private class SetSwitchCallable(private val deviceInfo: DeviceInfoEx,
                                        private val newState: Int,
                                        private val channelNo: Int) : Callable<Any> {
        @Throws(VideoGoNetSDKException::class)
        override fun call(): Any {
            DeviceControl.getInstance()
            DeviceControl.switchStatusWithChannel(deviceInfo.getDeviceSerial(), newState, 22, channelNo)
            return true
        }
    }

    /**
     * Returns the list from getSwitchStatus unchanged; loadStatus only builds it with a non-null
     * device.
     */
    private class FetchStatusCallable(private val deviceInfo: DeviceInfoEx?) : Callable<Any> {
        @Throws(VideoGoNetSDKException::class)
        override fun call(): Any {
            return RestApiManager.getInstance().getSwitchStatus(deviceInfo!!.getDeviceSerial())
        }
    }

    companion object

}
