/*
 * Shows a countdown while a device's network is being reconfigured. The count TextView is seeded
 * with 90 and parsed back to start the presenter, and each tick is written into the same TextView,
 * which is the only record of the remaining seconds. When the presenter reports a device, the
 * activation route opens; on return the fragment resumes the countdown, advances the host's step
 * or closes the host. showMainPage opens device settings for the stored device id, clears the
 * shared add-device data and finishes with RESULT_OK.
 */
package com.hikvision.hikconnect.add.netconnect.reconfig.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.netconnect.reconfig.activity.ReconfigNetworkActivity
import com.videogo.app.BaseFragment
import com.videogo.arouter.DeviceSettingService
import com.videogo.pre.model.device.SadpDeviceInfo
import com.videogo.util.JsonUtils
import unnamed.AddDeviceDataInstance
import unnamed.AndroidpnLog
import unnamed.R

class ReconfigNetworkMainFragment : BaseFragment(), ReconfigNetworkMainContract.View2 {

    /**
     * Created on first use with this fragment as its view, so ticks and found devices are reported
     * back here.
     */
    private val presenter: ReconfigNetworkMainPresenter by lazy { ReconfigNetworkMainPresenter(this) }

    private var animation: AnimationDrawable? = null
    //设备信息
    private var deviceInfo: SadpDeviceInfo? = null
    //设备序列号
    private lateinit var deviceSN: String


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_reconfig_network, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getCountTime parses this text, so the first startCountdown call receives 90 seconds.
        view.findViewById<TextView>(R.id.count_time_tv).text = "90"
        val progressImg = view.findViewById<ImageView>(R.id.anim_image)
        // The layout's image must hold an AnimationDrawable, or this cast throws.
        this.animation = progressImg.drawable as AnimationDrawable
        this.animation?.let { it.start() }
        if (activity != null) {
            //从ReconfigNetworkActivity中获取设备序列号
            val activity: ReconfigNetworkActivity = activity as ReconfigNetworkActivity
            // deviceSN is assigned only here; onActivityResult needs it to restart the countdown.
            deviceSN = activity.serialNo
            presenter.startCountdown(deviceSN, getCountTime())

        }
    }

    override fun onStop() {
        super.onStop()
        animation?.let { (it.stop()) }
    }

    /**
     * 将 Activity 的步骤设为 1 并刷新显示
     */
    override fun onConfigSucceeded() {
        if (activity != null) {
            val activity: ReconfigNetworkActivity = activity as ReconfigNetworkActivity
            activity.apply {
                step = 1
                showCurrentStep()
            }
        }
    }

    /**
     * 更新倒计时显示
     *
     * @param serial
     */
    override fun onSerialNoReceived(serial: String) {
        // view is null once the view is destroyed, so a late tick is dropped instead of written.
        if (view?.findViewById<TextView>(R.id.count_time_tv) != null)
            view?.findViewById<TextView>(R.id.count_time_tv)?.text = serial
    }

    override fun showMainPage() {
        // deviceId is read before clear() below wipes the shared add-device data.
        ARouter.getInstance().navigation(DeviceSettingService::class.java)
                .openDeviceSettingsBySerial(activity!!, AddDeviceDataInstance.getInstance().deviceId)
        AddDeviceDataInstance.getInstance()
        AddDeviceDataInstance.getInstance().clear()

        activity?.run {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onDeviceFound(deviceInfo: SadpDeviceInfo) {
        this.deviceInfo = deviceInfo
        AndroidpnLog.debug("ReconfigNetworkMainFragment", JsonUtils.toJson(deviceInfo))
        // Request code 2 routes the activation screen's result to the matching branch in
        // onActivityResult.
        ARouter.getInstance().build("/device/active", "hcDeviceAdd")
                .withSerializable("key_sadp_device_info", deviceInfo)
                .navigation(activity, 2)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2) {//从设备激活页面返回
            // Result 2 resumes from the seconds still shown, e.g. 37 restarts the countdown with
            // 37; at 0 the wait is over and the step advances instead.
            if (resultCode == 2) {
                val countTime = getCountTime()
                if (countTime > 0) {
                    presenter.startCountdown(deviceSN, countTime)
                } else {
                    onConfigSucceeded()
                }
            } else if (resultCode == 3 || resultCode == 1) {
                // Results 3 and 1 close the host activity; any other result code leaves the screen
                // unchanged.
                activity?.finish()
            }
        }
    }

    private fun getCountTime(): Int {
        // Text that does not parse as an integer yields 0.
        val countText = view!!.findViewById<TextView>(R.id.count_time_tv).text.toString().trim()
        var time = 0
        try {
            time = countText.toInt()
        } catch (e: Exception) {
        }
        return time
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

    }

}
