/*
 * Shows a settings row with an offline-notification switch, mirrors the device's stored status
 * into it, and flips that status on the server when tapped. Tapping while the status is 1 asks for
 * confirmation first; otherwise toggleOnlineTime runs right away. toggleOnlineTime shows loading
 * and runs SetNotifySwitchTask through the holder's subscribe. On success it writes the new status
 * to the local DeviceInfoEx and calls refresh again, so the switch always follows the stored
 * value. Failures are routed by error code to a message, the login or hardware-signature screens,
 * or onItemChanged.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.add.commons.widget.HikSwitchButton
import com.hikvision.hikconnect.main.CustomApplication
import com.hikvision.hikconnect.util.ActivityUtils
import com.videogo.device.DeviceInfoEx
import com.videogo.restful.bean.req.NotifySwitch
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.ConnectionDetector
import rx.subscriptions.CompositeSubscription
import unnamed.DeviceHost
import unnamed.RestApiManager
import rx.Observable
import unnamed.SettingTypeBinding
import rx.Subscriber
import java.util.concurrent.Callable

@SettingTypeBinding(type = SettingType.TYPE_ONLINE_TIME)
class OnlineTimeHolder(view: View, host: DeviceHost?, subscription: CompositeSubscription?)
    : AbstractSettingHolder(view, host, subscription) {

    /**
     * View references stay null until bindViews runs; they are only used through ?. calls.
     */
    private var onlineTimeLayout: LinearLayout? = null
    private var offlineNotifyLayout: LinearLayout? = null
    private var offlineNotifyButton: HikSwitchButton? = null
    private var onlineTimeTip: TextView? = null

    override fun getLayoutId(): Int = R.layout.layout_device_setting_online_time

    override fun bindViews() {
        onlineTimeLayout = findView(R.id.online_time_layout)
        offlineNotifyLayout = findView(R.id.offline_notify_layout)
        offlineNotifyButton = findView(R.id.offline_notify_button)
        onlineTimeTip = findView(R.id.online_time_tip)
    }

    // This setting is not offered for any device.
    override fun isSupported(ex: DeviceInfoEx?): Boolean {
        return when {
            ex == null -> false
            else -> false
        }
    }

    @SuppressLint("WrongConstant")
    override fun refresh() {
        if (matchesDevice(this)) {
            // Without a settingContext the row is left exactly as it was, neither shown nor
            // hidden.
            if (settingContext == null) {
                return
            }
            val device = settingContext!!.getDevice() ?: return
            // Only status 1 shows the switch on; 0 or any other value shows it off.
            offlineNotifyButton?.setChecked(device.getOfflineNotifyStatus() == 1, true)
            // The listener is on the switch itself, which is why onClick matches
            // offline_notify_button.
            offlineNotifyButton?.setOnClickListener(this)
            onlineTimeLayout?.visibility = View.GONE
            onlineTimeTip?.visibility = View.GONE
            offlineNotifyLayout?.visibility = View.GONE
            setItemVisible(true)
        } else {
            setItemVisible(false)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.offline_notify_button -> {
                val ctx = settingContext!!
                val activity = ctx.getActivity()
                val device = ctx.getDevice() ?: return
                // Turning notifications off, while the status is 1, needs confirmation; turning
                // them on does not.
                if (device.getOfflineNotifyStatus() == 1) {
                    // No dialog is built for an activity that is already finishing.
                    if (activity.isFinishing) {
                        return
                    }
                    // The positive button is labelled cancel and only dismisses; the negative
                    // button, labelled certain, performs the toggle.
                    AlertDialog.Builder(activity)
                            .setMessage(R.string.detail_notify_online_close_btn_tip)
                            .setPositiveButton(R.string.cancel, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                            .setNegativeButton(R.string.certain, object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface?, which: Int) {
                                    toggleOnlineTime()
                                }
                            })
                            .create()
                            .show()
                } else {
                    toggleOnlineTime()
                }
            }
            else -> return
        }
    }

    fun toggleOnlineTime() {
        val ctx = settingContext ?: return
        val device = ctx.getDevice() ?: return
        // The target status is the inverse of the stored one: 1 becomes 0, and 0 or any other
        // value becomes 1.
        val status = if (device.getOfflineNotifyStatus() == 1) 0 else 1
        // Loading is hidden again in onError or onNext; onCompleted does nothing.
        showLoading()
        // fromCallable runs the task on subscription, so its return value arrives in onNext and
        // any exception it throws arrives in onError.
        subscribe(Observable.fromCallable(SetNotifySwitchTask(device, status)),
                object : Subscriber<Boolean>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable?) {
                        hideLoading()
                        // Errors that are not VideoGoNetSDKException only hide the loading
                        // indicator, with no message.
                        if (e is VideoGoNetSDKException) {
                            when (val errorCode = e.errorCode) {
                                // 99991 is the code SetNotifySwitchTask throws when no network is
                                // available; the message differs for turning the switch on or off.
                                99991 -> showMessage(if (status == 1) R.string.enable_fause_network else R.string.disable_fause_network)
                                99997 -> ActivityUtils.navigateToLoginIfSessionInvalid(settingContext!!.getActivity())
                                102003 -> {
                                    // This code also marks the cached device offline (online
                                    // status 0) before the message is shown.
                                    device.setOnlineStatus(0)
                                    showMessage(R.string.cameradetail_open_fail_not_online)
                                }
                                106002 -> ActivityUtils.startHardwareSignatureVerify(settingContext!!.getActivity())
                                else -> settingContext!!.onItemChanged(if (status == 1) R.string.enable_fause_exception else R.string.disable_fause_exception, errorCode)
                            }
                        }
                    }

                    override fun onNext(success: Boolean) {
                        hideLoading()
                        // The local status changes only after the server call returns, and refresh
                        // then redraws the switch from it.
                        if (success) {
                            device.setOfflineNotifyStatus(status)
                            refresh()
                        }
                    }
                })
    }

    /**
     * Holds the device and the target status and does its blocking work only when call() runs.
     */
    class SetNotifySwitchTask(private val device: DeviceInfoEx, private val status: Int) : Callable<Boolean> {
        override fun call(): Boolean {
            // Checks connectivity first and throws code 99991 without contacting the server, which
            // onError turns into the network-failure message.
            val isNetworkAvailable = ConnectionDetector.isNetworkAvailable(CustomApplication.getInstance())
            if (!isNetworkAvailable) {
                throw VideoGoNetSDKException("", 99991)
            }
            // Builds the request with reqType 1, the device id as serial and the target status,
            // then sends it; any exception from notifySwitch leaves call() and reaches onError.
            NotifySwitch().apply {
                reqType = 1
                serial = device.getDeviceId()
                setStatus(status)
            }.also {
                RestApiManager.getInstance().notifySwitch(it)
            }
            // Reaching this line means notifySwitch did not throw, because every failure leaves
            // through an exception.
            return true
        }
    }
}
