/*
 * Shows a switch row for a device's calling setting. On the first matching refresh it fetches the
 * device's extended status, keeps callingenable in callingEnabled, and redraws the switch,
 * progress bar and retry view from loadState. A tap on the switch sends the opposite value through
 * CallingApi. NoDisturbCallback then writes the new value back into the holder and animates the
 * switch on success. bindViews must run before refresh so the view fields are set; until then
 * every view update is a no-op through safe calls.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.view.View
import android.widget.ProgressBar
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.add.commons.widget.HikSwitchButton
import com.hikvision.hikconnect.util.ActivityUtils
import com.videogo.app.BaseActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.api.CallingApi
import com.videogo.pre.http.api.DeviceApi
import com.videogo.pre.http.bean.device.QueryDeviceExtStatusResp
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils
import rx.subscriptions.CompositeSubscription
import unnamed.DeviceHost
import unnamed.SettingTypeBinding
import rx.Subscriber

/**
 * 接收门铃呼叫开关
 */
@SettingTypeBinding(SettingType.TYPE_RECEIVE_DOOBELL)
class ReceiveDoorBellHolder(itemView: View, deviceHost: DeviceHost?, compositeSubscription: CompositeSubscription?) : AbstractSettingHolder(itemView, deviceHost, compositeSubscription) {

    /**
     * These are the states read by updateViews. loadState starts at LOAD_NONE (0), which draws the
     * same as LOAD_LOADING: only the progress bar is visible.
     */
    companion object {
        private const val LOAD_NONE = 0
        private const val LOAD_LOADING = 1
        private const val LOAD_OK = 2
        private const val LOAD_FAILED = 3
    }

    private var switchButton : HikSwitchButton? = null

    private var progressBar : ProgressBar? = null

    private var retryView : View? = null

    private var loadState = 0

    /**
     * Holds the last known callingenable value, and -1 means it has not been loaded yet. The
     * switch shows as checked only when this is 0.
     */
    private var callingEnabled = -1

    /**
     * Makes only the first matching refresh fetch the status; later refreshes redraw from
     * loadState and callingEnabled without a request.
     */
    private var firstLoad = true

    override fun bindViews() {
        switchButton = (findView(R.id.receive_doorbell) as HikSwitchButton?)
        progressBar = (findView(R.id.progressbar) as ProgressBar?)
        retryView = findView(R.id.retry)
    }

    override fun isSupported(device: DeviceInfoEx?): Boolean {
        if(device == null) return false
        // The row is hidden for offline devices or for any supportCalling value other than 1.
        return device.isOnline() && device.getSupportCalling() == 1
    }

    override fun refresh() {
        if(matchesDevice()){
            setItemVisible(true)
            switchButton?.visibility = View.VISIBLE
            // Listeners are not attached and nothing is loaded while there is no device, so
            // loadStatus can rely on settingContext.getDevice() being non-null.
            if(settingContext?.getDevice() == null) return
            // Reassigning the listeners on each refresh replaces the earlier ones rather than
            // adding more.
            switchButton?.setOnClickListener(this)
            retryView?.setOnClickListener(this)
            if(firstLoad){
                loadStatus()
                // The flag is cleared once the request starts, not once it succeeds, so after a
                // failed first load the status is fetched again only through the retry view.
                firstLoad = false
            }else{
                updateViews()
            }
        }else{
            setItemVisible(false)
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.receive_doorbell ->{
                val deviceInfo = settingContext?.getDevice() ?: return
                val activity = settingContext?.getActivity() ?: return
                // Flips the stored value: 1 sends 0, while 0 or the unloaded -1 sends 1. Example:
                // with callingEnabled 1, status is 0; on success callingEnabled becomes 0 and the
                // switch animates to checked.
                val status = if (callingEnabled == 1) 0 else 1
                val observable = RetrofitFactory.getDomainRetrofitType1().create(CallingApi::class.java).callingNoDisturb(deviceInfo.getDeviceSerial(), status)
                // NoDisturbCallback calls hideLoading in both onNext and onError.
                showLoading()
                subscribe(observable, NoDisturbCallback(this,status,activity))
            }
            R.id.retry ->{
                loadStatus()
            }
            else -> ""
        }

    }


    private fun loadStatus(){
        // Requires settingContext and its device to be non-null, since the !! throws otherwise;
        // refresh reaches here only after checking the device.
        val device = settingContext!!.getDevice()!!
        val observable = RetrofitFactory.getDomainRetrofit().create(DeviceApi::class.java).getDeviceExtStatus(device.getDeviceSerial()).toObservable()
        // The state is set to LOADING and redrawn before subscribing, so the progress bar shows
        // while the request is pending.
        loadState = LOAD_LOADING
        updateViews()
        subscribe(observable, object : Subscriber<Any?>() {
            override fun onNext(t: Any?) {
                var queryDeviceExtStatusResp:QueryDeviceExtStatusResp? = t as QueryDeviceExtStatusResp?
                if ( queryDeviceExtStatusResp?.deviceExtStatusInfo != null){
                    callingEnabled = queryDeviceExtStatusResp.deviceExtStatusInfo.callingenable
                    loadState = LOAD_OK
                    updateViews()
                } else {
                    loadState = LOAD_FAILED
                    updateViews()
                }
            }

            override fun onError(e: Throwable?) {
                loadState = LOAD_FAILED
                updateViews()
            }

            override fun onCompleted() {
            }
        })

    }

    private fun updateViews(){
        when(loadState){
            LOAD_NONE -> {
                switchButton?.visibility = View.GONE
                progressBar?.visibility = View.VISIBLE
                retryView?.visibility = View.GONE
            }
            LOAD_LOADING -> {
                switchButton?.visibility = View.GONE
                progressBar?.visibility = View.VISIBLE
                retryView?.visibility = View.GONE
            }
            LOAD_OK -> {
                switchButton?.visibility = View.VISIBLE
                progressBar?.visibility = View.GONE
                retryView?.visibility = View.GONE
                // The switch is checked only when callingEnabled is 0; updateSwitch applies the
                // same test after a change made by the user.
                switchButton?.setChecked(callingEnabled == 0,false)
            }
            LOAD_FAILED -> {
                switchButton?.visibility = View.GONE
                progressBar?.visibility = View.GONE
                retryView?.visibility = View.VISIBLE
            }
            else -> {}
        }
    }

    /**
     * Handles the result of a switch tap, holding the holder, the value sent and the activity used
     * for toasts. It writes callingEnabled only on success, so a failed request leaves the stored
     * value unchanged.
     */
    class NoDisturbCallback(private val holder:ReceiveDoorBellHolder,
                            private val newValue:Int, private val activity: BaseActivity) : Subscriber<Any?>() {

        override fun onCompleted() {
        }

        override fun onNext(t: Any?) {
            holder.hideLoading()
            holder.callingEnabled = newValue
            // A newValue of 1 and a newValue of 0 each pick a different success toast.
            if (newValue == 1) {
                Utils.showToast(activity, R.string.alarm_setted_close_success)
            } else {
                Utils.showToast(activity, R.string.alarm_setted_success)
            }
            holder.updateSwitch(newValue)
        }

        override fun onError(e: Throwable?) {
            holder.hideLoading()
            // Only VideoGoNetSDKException is inspected, and its errorCode chooses the response.
            // Code 99991 and the default branch pick a toast by the direction of the change, 99997
            // goes to navigateToLoginIfSessionInvalid, and 106002 goes to
            // startHardwareSignatureVerify. Any other throwable only hides the loading indicator.
            if (e is VideoGoNetSDKException) {
                val errorCode = (e as VideoGoNetSDKException?)!!.errorCode
                val errDesc = (e as VideoGoNetSDKException?)!!.resultDes
                when (errorCode) {
                    99991 -> if (newValue == 1) {
                        Utils.showToast(activity, R.string.disable_fause_network)
                    } else {
                        Utils.showToast(activity, R.string.enable_fause_network)
                    }

                    99997 -> {
                        ActivityUtils.navigateToLoginIfSessionInvalid(activity)
                    }

                    106002 -> {
                        ActivityUtils.startHardwareSignatureVerify(activity)
                    }
                    else -> if (newValue == 1) {
                        Utils.showErrorToast(activity, R.string.disable_fause_exception, errorCode)
                    } else {
                        Utils.showErrorToast(activity, R.string.enable_fause_exception, errorCode)
                    }
                }
            }
        }
    }

    /**
     * Maps the sent value to the switch state: 0 gives checked and 1 gives unchecked, the same
     * test updateViews uses.
     */
    private fun updateSwitch(value: Int){
        switchButton?.animateChecked(value == 0)
    }

    override fun getLayoutId(): Int {
       return R.layout.layout_receive_doorbell
    }
}
