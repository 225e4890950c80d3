/*
 * Handles the device transfer item. On tap it asks the server whether the device is shared, then
 * either warns before continuing or goes straight to the transfer verification-code screen. The
 * query goes through DeviceOptionRepository.checkDeviceIsSharing and is handled by
 * TransferQuerySubscriber. The two outcomes that lead onward arrive as the error codes 121000 and
 * 121001, not through onNext. Navigation uses an ARouter path that carries the device serial.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.R
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.subscriptions.CompositeSubscription
import unnamed.AndroidpnLog
import unnamed.DeviceHost
import unnamed.DeviceOptionRepository
import unnamed.SettingTypeBinding
import rx.Subscriber

@SettingTypeBinding(type = SettingType.TYPE_DEVICE_TRANSFER)
class DeviceTransferHolder(itemView: View, settingContext: DeviceHost?, subscriptions: CompositeSubscription?) : AbstractSettingHolder(itemView, settingContext, subscriptions) {
    private var transferLayout: LinearLayout? = null

    companion object {
        private const val TAG = "DeviceTransferHolder"

        /**
         * Passes the device serial under "key_device_id". It is reached both from the dialog's
         * confirm button and directly for unshared devices.
         */
        private fun navigateToVerifyCode(deviceInfoEx: DeviceInfoEx) {
            ARouter.getInstance().build("/hikConnectModule/device/transfer/verifyCode")
                    .withString("key_device_id", deviceInfoEx.deviceSerial)
                    .navigation()
        }

        /**
         * Does nothing when the context, the device or the activity is missing. When isShared is
         * true, a confirmation dialog appears whose positive button continues to verification;
         * otherwise navigation happens at once.
         */
        fun showTransferDialog(holder: DeviceTransferHolder, isShared: Boolean){
            holder.settingContext?.let { settingContext ->
                val deviceInfoEx = settingContext.getDevice() ?: return
                settingContext.getActivity()?.let {  activity ->
                    if(isShared){
                        AlertDialog.Builder(activity)
                                .setMessage(R.string.share_device_transfer_operate_tips)
                                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                                .setPositiveButton(R.string.device_transfer_action, holder.ConfirmClickListener(
                                        deviceInfoEx
                                ))
                                .create()?.show()
                    }else{
                        navigateToVerifyCode(deviceInfoEx)
                    }

                }
            }
        }

    }


    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_device_transfer
    }

    override fun bindViews() {
        transferLayout = rootView.findViewById(R.id.device_transfer_layout)
    }

    override fun isSupported(deviceInfoEx: DeviceInfoEx?): Boolean {
        return false
    }

    override fun refresh() {
        if (matchesDevice() == false) {
            setItemVisible(false)
            return
        }

        setItemVisible(true)
        transferLayout?.setOnClickListener(this)
    }


    override fun onClick(v: View) {
        settingContext?.let { it ->
            val deviceInfoEx = it.getDevice() ?: return
            // The request is built and loading is shown only when a device is present.
            val observable = DeviceOptionRepository.checkDeviceIsSharing(deviceInfoEx.deviceSerial).rxGet()
            showLoading()
            subscribe(observable, TransferQuerySubscriber(this))
        }
    }

    class TransferQuerySubscriber(private val holder: DeviceTransferHolder) : Subscriber<Any>() {
        override fun onError(e: Throwable?) {
            holder.hideLoading()
            // Null errors and errors that are not VideoGoNetSDKException only hide loading, with
            // no message.
            if( e == null || e !is VideoGoNetSDKException) {
               return
            }
            // Code 121000 takes the shared path with a confirmation dialog. Code 121001 goes
            // straight to verification. Any other code shows a failure message and logs the code.
            when(e.errorCode){
                121000 -> {
                    showTransferDialog(holder, true)
                }
                121001 -> {
                    showTransferDialog(holder, false)
                }
                else -> {
                    holder.showMessage(R.string.device_share_info_get_failed)
                    AndroidpnLog.logDebug(
                        TAG,
                        "get device is shared to others error:" + e.errorCode)
                }
            }
        }

        override fun onCompleted() {
        }

        /**
         * A normal response leads to no navigation. It hides loading, shows the failure message
         * and logs the response's meta code, which is null when the response or its meta is null.
         */
        override fun onNext(baseRespV: Any?) {
            val baseRespV3 = baseRespV as BaseRespV3?
            holder.hideLoading()
            holder.showMessage(R.string.device_share_info_get_failed)
            AndroidpnLog.logDebug(TAG, "get device is shared to others error:" + baseRespV3?.meta?.code)
        }

    }

    /**
     * An inner class, so showTransferDialog can create it from a holder instance. It navigates
     * regardless of which button value arrives.
     */
    private inner class ConfirmClickListener(private val deviceInfo: DeviceInfoEx) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            navigateToVerifyCode(deviceInfo)
        }
    }
}
