/*
 * Shows whether a device's defence plan is on or off, refreshes that value from the server, and
 * opens the plan screen when tapped. The state field starts at INITIAL. refresh draws the cached
 * defencePlanStatus, then, unless a load has already finished, sets LOADING and calls
 * loadDefenceStatus. That method runs DefenceStatusCallable and stores the returned status in the
 * device. It sets FINISH and calls refreshStateView, which calls refresh again; the FINISH check
 * then stops a second load. A VideoGoNetSDKException sets FAIL, shows the retry text and picks a
 * follow-up by error code. Tapping retry starts a new load.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.devicemgt.safemode.DeviceSafeModePlanActivity
import com.hikvision.hikconnect.util.ActivityUtils
import com.videogo.device.DeviceInfoEx
import com.videogo.restful.bean.resp.DeviceSwitchStatus
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.subscriptions.CompositeSubscription
import java.util.concurrent.Callable
import unnamed.DeviceHost
import unnamed.RestApiManager
import unnamed.LocalInfoManager
import unnamed.SettingTypeBinding
import rx.Observable
import rx.Subscriber

@SettingTypeBinding(type = SettingType.TYPE_DEFENCE_PLAN)
class DefencePlanHolder(view: View, host: DeviceHost?, sub: CompositeSubscription?) :
    AbstractSettingHolder(view, host, sub) {

    private var settingLayout: ViewGroup? = null
    private var statusText: TextView? = null
    private var retryText: TextView? = null
    private var newIcon: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var arrowIcon: ImageView? = null

    //加载状态
    companion object {
        /**
         * These values are only compared with each other for equality; their numeric order has no
         * effect.
         */
        private const val LOAD_STATE_LOADING = 2
        private const val LOAD_STATE_INITIAL = 1
        private const val LOAD_STATE_FINISH = 3
        private const val LOAD_STATE_FAIL = 4
    }
    /**
     * Held per holder instance, so once a load finishes, later refreshes reuse the device's stored
     * status instead of fetching again.
     */
    private var state = LOAD_STATE_INITIAL

    //是否从服务器加载布防计划状态
    private val enabled = true

    override fun bindViews() {
        settingLayout = findView(R.id.defence_plan_set_layout)
        statusText = findView(R.id.defence_plan_state)
        retryText = findView(R.id.defence_plan_retry)
        newIcon = findView(R.id.defence_plan_new)
        progressBar = findView(R.id.defence_plan_progress)
        arrowIcon = findView(R.id.defence_plan_arrow)
    }

    override fun isSupported(device: DeviceInfoEx?): Boolean {
        if (device == null) {
            return false
        }
        // Needs a nonzero defence-plan support flag and an online device; a supporting device that
        // is offline returns false.
        return device.getSupportDefencePlan() != 0 && device.isOnline()
    }

    override fun refresh() {
        if (matchesDevice()) {
            setItemVisible(true)
            // Requires settingContext and its device to be non-null whenever matchesDevice() is
            // true, since !! throws otherwise.
            val device = settingContext?.getDevice()!!
            // Status 1 shows "on"; any other value, 0 included, shows "off".
            if (device.defencePlanStatus == 1) {
                statusText?.setText(R.string.on)
            } else {
                statusText?.setText(R.string.off)
            }
            retryText?.setOnClickListener(this@DefencePlanHolder)
            settingLayout?.setOnClickListener(this@DefencePlanHolder)
            // Resource 0 clears the icon when the plan is not marked new.
            newIcon?.setImageResource(if (LocalInfoManager.getInstance().isDefencePlanNew) R.drawable.more_new else 0)
            rootView.visibility = View.VISIBLE
            // enabled is always true, so a refresh with a context starts a server load until one has finished.
            if (enabled && settingContext != null && state != LOAD_STATE_FINISH) {
                state = LOAD_STATE_LOADING
                loadDefenceStatus()
                return
            }
        } else setItemVisible(false)
    }

    /**
     * FINISH calls refresh(), which shows the loaded status.
     */
    fun refreshStateView() {
        // INITIAL leaves the views as they are.
        when (state) {
            LOAD_STATE_INITIAL -> {
            }
            LOAD_STATE_LOADING -> {
                statusText?.visibility = View.INVISIBLE
                progressBar?.visibility = View.VISIBLE
                // Removing the listener keeps the plan screen from opening while the status is
                // loading.
                settingLayout?.setOnClickListener(null)
            }
            LOAD_STATE_FINISH -> {
                progressBar?.visibility = View.GONE
                retryText?.visibility = View.GONE
                statusText?.visibility = View.VISIBLE
                settingLayout?.setOnClickListener(this@DefencePlanHolder)
                refresh()
            }
            // statusText visibility is left as the previous state set it; the retry text becomes
            // the way to load again.
            LOAD_STATE_FAIL -> {
                progressBar?.visibility = View.GONE
                retryText?.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Tapping the row clears the plan's new mark both in LocalInfoManager and on screen
            // before it navigates.
            R.id.defence_plan_set_layout -> {
                LocalInfoManager.getInstance().clearDefencePlanNew()
                newIcon?.setImageResource(0)
                val context = settingContext
                val device = context?.getDevice()
                val activity = context?.getActivity()
                // Navigation needs only an activity; if the device is null, the extra is put with
                // a null id.
                if (activity != null) {
                    val intent =
                        Intent(activity, DeviceSafeModePlanActivity::class.java)
                    intent.putExtra("com.videogo.EXTRA_DEVICE_ID", device?.getDeviceId())
                    activity.startActivity(intent)
                }
            }
            R.id.defence_plan_retry -> {
                // A reload starts only when a context exists, but the new mark is cleared either
                // way.
                if (settingContext != null) {
                    state = LOAD_STATE_LOADING
                    loadDefenceStatus()
                }
                LocalInfoManager.getInstance().clearDefencePlanNew()
                newIcon?.setImageResource(0)
            }
        }
    }

    private fun loadDefenceStatus() {
        val deviceHost = settingContext ?: return
        val device = deviceHost.getDevice() ?: return
        // Each missing piece (context, device, serial) ends the call before loading is shown or a
        // request is made.
        val serial = device.getDeviceSerial() ?: return
        showLoading()
        // fromCallable defers the blocking switch-status lookup until the holder's subscribe
        // helper subscribes.
        val call = Observable.fromCallable(DefenceStatusCallable(serial))
        subscribe(call, object : Subscriber<DeviceSwitchStatus?>() {
            override fun onNext(status: DeviceSwitchStatus?) {
                hideLoading()
                val deviceHost = settingContext
                val device = deviceHost?.getDevice()
                // A null status, which the callable returns when no type-6 entry exists, skips the
                // update, so state does not move to FINISH.
                if (device != null && status != null) {
                    device.defencePlanStatus = status.status.toInt()
                    state = LOAD_STATE_FINISH
                    refreshStateView()
                }
            }

            override fun onError(e: Throwable) {
                hideLoading()
                // Errors of other types only hide loading and leave state and views unchanged.
                if (e is VideoGoNetSDKException) {
                    state = LOAD_STATE_FAIL
                    refreshStateView()
                    val errorCode = e.errorCode
                    // 99991 shows the network-failure message and stops; 99997 calls the
                    // login-session check; 106002 starts hardware signature verification; any
                    // other code shows the network-failure message.
                    if (errorCode == 99991) {
                        showMessage(R.string.load_fail_networkexception)
                        return
                    }
                    val deviceHost = settingContext
                    if (errorCode == 99997) {
                        ActivityUtils.navigateToLoginIfSessionInvalid(deviceHost?.getActivity())
                    } else if (errorCode == 106002) {
                        ActivityUtils.startHardwareSignatureVerify(deviceHost?.getActivity())
                    } else {
                        showMessage(R.string.load_fail_networkexception)
                    }
                }
            }

            override fun onCompleted() {}
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_defence_plan
    }

    /**
     * Receives the device serial from loadDefenceStatus. It returns the first entry whose type is
     * 6, so a list of types [1, 6, 6] yields the first type-6 entry. A null list, an empty list or
     * a list with no match returns null. Exceptions thrown by getSwitchStatus reach the
     * subscriber's onError through fromCallable.
     */
    private class DefenceStatusCallable(val deviceId: String) : Callable<DeviceSwitchStatus?> {
        @Throws(VideoGoNetSDKException::class)
        override fun call(): DeviceSwitchStatus? {
            val safeModeStatus: List<DeviceSwitchStatus>? =
                RestApiManager.getInstance().getSwitchStatus(deviceId)
            if (safeModeStatus != null && safeModeStatus.size > 0) {
                for (deviceSwitchStatus in safeModeStatus) {
                    if (deviceSwitchStatus.type.toInt() == 6) {
                        return deviceSwitchStatus
                    }
                }
            }
            return null
        }

    }
}
