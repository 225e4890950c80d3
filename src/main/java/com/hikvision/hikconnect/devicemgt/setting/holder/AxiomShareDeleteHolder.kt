/*
 * Offers a delete action that makes the current user leave a shared device, after a confirmation
 * dialog. refresh wires the button to onClick and shows the offline prompt unless the host's
 * device reports online. The dialog's confirm button calls quitShare, which sends
 * ShareApi.quitShare with the device's share id and hands the result to QuitShareSubscriber. On
 * success the subscriber closes the settings activity, removes the device and its channels from
 * the local managers, and posts two EventBus events.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.devicemgt.setting.activity.DeviceSettingActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.pre.http.api.ShareApi
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils
import org.greenrobot.eventbus.EventBus
import rx.subscriptions.CompositeSubscription
import unnamed.CommonDialog
import unnamed.DeviceHost
import unnamed.DeviceManager2
import unnamed.DeviceSerialEvent
import unnamed.MemoryChannelManager
import unnamed.SettingTypeBinding
import rx.Observable
import rx.Subscriber

@SettingTypeBinding(type = SettingType.TYPE_AXIOM_SHARE_DELETE)
class AxiomShareDeleteHolder(view: View, deviceHost: DeviceHost?, sub: CompositeSubscription?) :
    AbstractSettingHolder(view, deviceHost, sub) {


    private var deleteButton: Button? = null
    private var offlinePrompt:TextView? = null


    override fun bindViews() {
        deleteButton = findView(R.id.delete_device)
        offlinePrompt = findView(R.id.offline_prompt)
    }

    /**
     * Returns true for any device, null included, so the row shows whatever the device's state;
     * offline devices get the prompt in refresh instead of being hidden.
     */
    override fun isSupported(device: DeviceInfoEx?): Boolean {
        return true
    }

    override fun refresh() {
        deleteButton?.setOnClickListener(this)
        // Comparing with true makes a null context or null device count as offline, so the prompt
        // is shown in those cases.
        if (settingContext?.getDevice()?.isOnline() == true){
            offlinePrompt?.visibility = View.GONE
        }
        else{
            offlinePrompt?.visibility = View.VISIBLE
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_delete
    }

    override fun onClick(v: View) {
        val context = settingContext?: return
        val activity = context.getActivity()
        // The positive button passes this holder to quitShare; the negative button has no listener
        // attached.
        val dialog = CommonDialog.Builder(activity)
            .setTitle(activity.getString(R.string.quite_share_tips))
            .setPositiveButton(R.string.kConfirm) { dialog, _ -> quitShare(this) }
            .setNegativeButton(R.string.kCancel, null)
            .setCancelable2()
            .setCancelOnTouchOutside()
            .create()
        dialog.show()
    }

    /**
     * Keeps the device captured when the request was made; every terminal callback hides the
     * loading indicator that quitShare showed.
     */
    class QuitShareSubscriber(val holder: AxiomShareDeleteHolder,
                              val device:DeviceInfoEx) : Subscriber<Any>() {
        override fun onCompleted() {
            holder.hideLoading()
        }

        override fun onError(e: Throwable) {
            // Only VideoGoNetSDKException errors produce a toast carrying their error code; any
            // other error just hides loading.
            if (e is VideoGoNetSDKException) {
                (holder.settingContext!!.getActivity() as DeviceSettingActivity)
                    .showErrorToast(R.string.alarm_message_del_fail_txt, e.errorCode)
            }
            holder.hideLoading()
        }

        /**
         * The steps run in order: confirm success, close the settings screen, drop the device from
         * DeviceManager2 by id, drop its channels from MemoryChannelManager by serial, then post
         * the refresh events.
         */
        override fun onNext(`object`: Any) {
            holder.hideLoading()
            holder.showMessage(R.string.detail_del_device_success)
            //退出分享成功后关闭设置界面
            holder.settingContext!!.getActivity().finish()
            //从设备数据源删除
            DeviceManager2.getInstance().deleteDevice(holder.settingContext?.getDevice()?.getDeviceId())
            //更新内存通道列表
            MemoryChannelManager.getInstance().removeChannelByName(holder.settingContext?.getDevice()?.getDeviceSerial())
            //更新设备列表
            EventBus.getDefault().post(RefreshChannelListViewEvent())
            // Uses the device captured at subscribe time rather than rereading settingContext as
            // the lines above do.
            EventBus.getDefault().post(DeviceSerialEvent(device.getDeviceSerial()))
        }
    }

    companion object {
        /**
         * Returns before showing loading or sending anything when the holder has no context or the
         * context has no device.
         */
        fun quitShare(deleteHolder:AxiomShareDeleteHolder){
            val shareApi = RetrofitFactory.getDomainRetrofit().create(ShareApi::class.java)
            val deviceHost: DeviceHost = deleteHolder.settingContext ?: return
            val device: DeviceInfoEx = deviceHost.getDevice() ?: return
            deleteHolder.showLoading()
            val call = shareApi.quitShare(device.getShareId())
                .compose(Utils.applySchedulers())
            val core = QuitShareSubscriber(deleteHolder,device)
            call.subscribe(core)
        }
    }

}
