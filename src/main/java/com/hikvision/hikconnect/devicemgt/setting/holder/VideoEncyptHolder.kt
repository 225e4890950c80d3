/*
 * A settings-list row that shows a device's video encryption state and lets the user turn it on or
 * off or change the password. refresh reads the encrypt status of the settingContext device and
 * uses it to set the switch, the hint text and the modify-password row, and onClick answers taps
 * on those views with confirmation dialogs. Turning encryption off opens
 * DeviceEncryptCloseActivity. Turning it on either opens the password screen or runs
 * EnableEncryptCallable through holder.subscribe. In that case EncryptOpenSubscriber hides the
 * loading indicator, handles errors, and on success marks the cached device as encrypted and calls
 * refresh.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.add.commons.widget.HikSwitchButton
import com.hikvision.hikconnect.devicemgt.DeviceEncryptCloseActivity
import com.hikvision.hikconnect.devicemgt.DeviceEncryptPasswordActivity
import com.hikvision.hikconnect.devicemgt.safemode.CheckOldSafeModeActivity
import com.hikvision.hikconnect.util.ActivityUtils
import com.videogo.app.BaseActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.model.user.UserInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.subscriptions.CompositeSubscription
import unnamed.AppUserActionEvent
import unnamed.DeviceControl
import unnamed.DeviceHost
import unnamed.LoginModeHelper
import rx.Observable
import unnamed.SettingTypeBinding
import rx.Subscriber
import unnamed.UserSession
import java.util.concurrent.Callable

/**
 * The holder is its own click listener for both the switch and the modify-password row, so onClick
 * tells them apart by view id.
 */
@SettingTypeBinding(type = SettingType.TYPE_VIDEO_ENTRY)
class VideoEncyptHolder(itemView: View, devicehost: DeviceHost?, subscription: CompositeSubscription?)
    : AbstractSettingHolder(itemView, devicehost, subscription), View.OnClickListener {

    /**
     * These views are null until bindViews runs, which is why every later use goes through a safe
     * call.
     */
    private var encryptSwitch: HikSwitchButton? = null
    private var modifyPasswordLayout: LinearLayout? = null
    private var encryptHintView: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_video_encrypt
    }

    override fun bindViews() {
        // The casts are to nullable types, so a missing view leaves the field null, while a view
        // of the wrong type throws ClassCastException.
        encryptSwitch = findView(R.id.encrypt_button) as HikSwitchButton?
        modifyPasswordLayout = findView(R.id.modify_password_layout) as LinearLayout?
        encryptHintView = findView(R.id.enctypt_hint_tv) as TextView?
    }

    override fun isSupported(deviceInfoEx: DeviceInfoEx?): Boolean {
        if (deviceInfoEx == null) return false

        // All three must hold: encryption is supported, the device is online, and the login mode is the extended
        // type. A null device is never supported.
        return deviceInfoEx.getSupportInt("support_encrypt") != 0 && deviceInfoEx.isOnline()
                && LoginModeHelper.isExtendedType()
    }

    /**
     * With no context or no device this returns early and leaves the views as they were drawn
     * last.
     */
    override fun refresh() {
        val context = settingContext ?: return

        val deviceInfoEx = context.getDevice() ?: return

        if (matchesDevice()) {
            setItemVisible(true)
            // For example, status 1 checks the switch, hides the hint and shows the modify row if
            // support_modify_pwd is nonzero. Status 0 unchecks the switch, shows the hint and
            // hides the row. Status 2 unchecks the switch and shows the hint, yet the row can
            // still appear because that test is != 0.
            encryptSwitch?.setChecked(deviceInfoEx.getEncryptStatus() == 1, true)
            if (deviceInfoEx.getEncryptStatus() == 1) {
                encryptHintView?.text = ""
                encryptHintView?.visibility = View.GONE
            } else {
                encryptHintView?.setText(R.string.encpty_hint_off)
                encryptHintView?.visibility = View.VISIBLE
            }
            // The listeners are set again on each refresh, and each call replaces the one before.
            encryptSwitch?.setOnClickListener(this)
            modifyPasswordLayout?.setOnClickListener(this)

            // The modify-password row is shown only while encryption is on and the device can change it.
            if (deviceInfoEx.getEncryptStatus() != 0 && deviceInfoEx.getSupportInt("support_modify_pwd") != 0) {
                modifyPasswordLayout?.visibility = View.VISIBLE
            } else {
                modifyPasswordLayout?.visibility = View.GONE
            }
        } else {
            setItemVisible(false)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.encrypt_button -> {
                // The action is logged before the device null check below, so a tap is recorded
                // even when no device is loaded.
                OblatixLog.log(AppUserActionEvent(140012))
                // This throws if the holder has no setting context when it is tapped.
                val context = settingContext!!
                val activity = context.getActivity()
                val deviceInfoEx = context.getDevice() ?: return

                // An encrypt status of 1 is treated as encryption on, so the switch offers to turn
                // it off. Any other value offers to turn it on.
                if (deviceInfoEx.getEncryptStatus() == 1) {
                    // No dialog is built for an activity that is finishing, because a dialog shown
                    // on a closing window cannot attach to it.
                    if (activity.isFinishing) {
                        return
                    }
                    // Confirming hands off to openCloseActivity, and cancelling only dismisses the
                    // dialog.
                    val builder = AlertDialog.Builder(activity)
                            .setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                            .setPositiveButton(R.string.certain, object : DialogInterface.OnClickListener {
                                override fun onClick(di: DialogInterface, i: Int) {
                                    openCloseActivity(this@VideoEncyptHolder)
                                }
                            })
                    builder.setMessage(activity.getString(R.string.detail_safe_close_btn_tip))
                    builder.create().show()
                } else {
                    // The button labelled R.string.certain calls enableOrEnterPassword, and the
                    // one labelled R.string.cancel only dismisses the dialog.
                    val builder = AlertDialog.Builder(activity)
                            .setPositiveButton(R.string.cancel, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                            .setNegativeButton(R.string.certain, object : DialogInterface.OnClickListener {
                                override fun onClick(di: DialogInterface, i: Int) {
                                    enableOrEnterPassword(this@VideoEncyptHolder)
                                }
                            })
                    // The session user is read only to choose the dialog message below.
                    val userInfo: UserInfo? = UserSession.getUserWithSession()

                    // The message is chosen in this order: the device-specific case (register status 2
                    // with cloud status 1) first, then whether a session user exists, then the default
                    // text.
                    if (deviceInfoEx.registerStatus == 2 && deviceInfoEx.getCloudStatus() == 1) {
                        builder.setMessage(activity.getString(R.string.detail_safe_btn_baidu_tip))
                    } else if (userInfo != null) {
                        builder.setMessage(activity.getString(R.string.detail_safe_btn_company_tip))
                    } else {
                        builder.setMessage(activity.getString(R.string.detail_safe_btn_tip))
                    }
                    builder.create().show()
                }
            }
            R.id.modify_password_layout -> {
                OblatixLog.log(AppUserActionEvent(140013))
                val context = settingContext!!
                val activity = context.getActivity()
                val deviceInfoEx = context.getDevice() ?: return

                // A null listener on the cancel button still closes the dialog, because
                // AlertDialog dismisses itself on any button press. The modify button launches
                // CheckOldSafeModeListener.
                AlertDialog.Builder(activity)
                        .setTitle(R.string.change_verification_code)
                        .setMessage(R.string.modify_safemode_dialog_tip_tx)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.modify_safemode_modify_tx, CheckOldSafeModeListener(activity, deviceInfoEx))
                        .show()
            }
            else -> {
            }
        }
    }

    /**
     * The device is captured when the dialog is built, so the extra carries the serial from
     * that moment.
     */
    private class CheckOldSafeModeListener(private val activity: BaseActivity, private val deviceInfo: DeviceInfoEx) : DialogInterface.OnClickListener {
        /**
         * overridePendingTransition has to follow startActivity directly, or Android does not
         * apply the animation to this transition.
         */
        override fun onClick(di: DialogInterface, i: Int) {
            val checkOldIntent = Intent(activity, CheckOldSafeModeActivity::class.java)
            checkOldIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial())
            activity.startActivity(checkOldIntent)
            activity.overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade)
        }
    }

    /**
     * These helpers take the holder explicitly, so the dialog listeners built in onClick can call
     * them.
     */
    companion object {
        @JvmStatic
        fun enableOrEnterPassword(holder: VideoEncyptHolder) {
            // If the context or device is missing, nothing happens and no loading indicator is
            // shown.
            val context = holder.settingContext ?: return
            val activity = context.getActivity()
            val deviceInfoEx = context.getDevice() ?: return

            // A blank encryption password or the literal text "null" means there is no stored password. In that
            // case the user goes to the password screen instead of encryption being enabled
            // directly.
            if (TextUtils.isEmpty(deviceInfoEx.getEncryptPassword()) || deviceInfoEx.getEncryptPassword() == "null") {
                val intent = Intent(activity, DeviceEncryptPasswordActivity::class.java)
                // Each screen gets the serial under its own extra key: "deviceID" here,
                // "device_id" for the close screen and "com.videogo.EXTRA_DEVICE_ID" for the old
                // safe-mode check.
                intent.putExtra("deviceID", deviceInfoEx
                        .getDeviceSerial())
                activity.startActivity(intent)
            } else {
                // The device is read again from the context, and this copy is the one the
                // background call uses.
                val deviceInfoExDMS = holder.settingContext!!.getDevice()
                // showLoading comes before the request starts, and EncryptOpenSubscriber hides the
                // indicator again in both onNext and onError.
                holder.showLoading()
                // fromCallable defers the network call until holder.subscribe subscribes, and any
                // exception from call is delivered to the subscriber's onError.
                val observable = Observable.fromCallable(EnableEncryptCallable(deviceInfoExDMS))
                holder.subscribe(observable, EncryptOpenSubscriber(holder))
            }
        }

        @JvmStatic
        fun openCloseActivity(holder: VideoEncyptHolder) {
            // This throws if the context is null and does nothing if the device is null.
            val context = holder.settingContext!!
            val activity = context.getActivity()
            val deviceInfoEx = holder.settingContext!!.getDevice()
            if (deviceInfoEx != null) {
                val intent = Intent(activity, DeviceEncryptCloseActivity::class.java)
                intent.putExtra("device_id", deviceInfoEx.getDeviceSerial())
                activity.startActivity(intent)
            }
        }
    }

    /**
     * call sends setDeviceParam for the captured device's id and returns true whenever that call
     * does not throw. Failures therefore reach the subscriber only through onError.
     */
    private class EnableEncryptCallable(private val deviceInfoEx: DeviceInfoEx?) : Callable<Boolean> {

        @Throws(VideoGoNetSDKException::class)
        override fun call(): Boolean {
            val deviceControl = DeviceControl.getInstance()
            deviceControl.setDeviceParam(deviceInfoEx!!.getDeviceId(), 1, "", null)
            return true
        }
    }

    class EncryptOpenSubscriber
    (private val holder: VideoEncyptHolder) : Subscriber<Boolean>() {


        // All handling happens in onNext and onError, so completion needs no work.
        override fun onCompleted() {

        }

        // The loading indicator is hidden first, whatever the error. Only VideoGoNetSDKException
        // is examined further, and any other throwable gets no further handling.
        override fun onError(throwable: Throwable?) {
            holder.hideLoading()
            if (throwable != null) {
                if (throwable is VideoGoNetSDKException) {
                    val exception = throwable as VideoGoNetSDKException?
                    val errorCode = exception!!.errorCode
                    // Routing by error code: 99997 goes to navigateToLoginIfSessionInvalid, 106002
                    // to startHardwareSignatureVerify, and 99991 to a network-failure message. Any
                    // other code, say 12345, becomes
                    // onItemChanged(R.string.encrypt_password_open_fail, 12345).
                    if (errorCode == 99997) {
                        val context = holder.settingContext!!
                        ActivityUtils.navigateToLoginIfSessionInvalid(context.getActivity())
                    } else if (errorCode == 106002) {
                        val context = holder.settingContext!!
                        ActivityUtils.startHardwareSignatureVerify(context.getActivity())
                    } else if (errorCode == 99991) {
                        holder.showMessage(R.string.encrypt_password_open_fail_networkexception)
                    } else {
                        val context = holder.settingContext!!
                        context.onItemChanged(R.string.encrypt_password_open_fail, errorCode)
                    }
                }
            }
        }

        // A false value would only hide the loading indicator. EnableEncryptCallable, however,
        // only ever emits true.
        override fun onNext(open: Boolean) {
            holder.hideLoading()
            if (open) {
                holder.showMessage(R.string.encrypt_password_open_success)
                val context = holder.settingContext!!
                val deviceInfoEx = context.getDevice()
                // setEncryptStatus(1) updates the cached device to the encrypted state. Without it, refresh()
                // would redraw the switch as off, because the switch reads the encrypt status.
                deviceInfoEx?.setEncryptStatus(1)
                // With the status now 1, refresh checks the switch, hides the hint and shows the
                // modify row if the device supports it.
                holder.refresh()
            }
        }
    }
}
