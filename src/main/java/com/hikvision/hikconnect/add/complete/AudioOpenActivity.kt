/*
 * Lets the user turn the device's sound collection switch on or off as one step of the add-device
 * completion flow. On start it resolves the device from the key_device_id extra and asks
 * AudioOpenPresenter for the switch list. A progress bar shows until showSwitchStatus replaces it
 * with the switch or showLoadError replaces it with a retry icon. Tapping the switch flips the
 * last known state through the presenter, and the result comes back through setSwitchStatus or
 * showSetStatusError. Both the skip button and the complete button hand control to
 * CompleteProcessController for the step after OPEN_AUDIO.
 */
package com.hikvision.hikconnect.add.complete

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.commons.widget.HikSwitchButton
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.device.DeviceInfoEx
import com.videogo.restful.bean.resp.DeviceSwitchStatus
import com.videogo.widget.TitleBar
import unnamed.CameraManager
import unnamed.DeviceManager2
import unnamed.IntentUtils
import unnamed.R

class AudioOpenActivity: BaseActivity(),AudioOpenContract.AudioOpenView{
    /**
     * Called after a successful set. If no status was ever loaded, switchStatus stays null and
     * only the button animates, so the next toggle again requests 1.
     */
    override fun setSwitchStatus(status: Int) {
        switchStatus?.status = status
        findViewById<HikSwitchButton>(R.id.sound_collect_btn).animateChecked(status == 1)
    }

    private val presenter: AudioOpenPresenter by lazy { AudioOpenPresenter(this) }
    private var deviceInfo:DeviceInfoEx? = null
    private var deviceSerial = ""
    /**
     * Holds the last status loaded from the server. toggleAudioStatus reads it to pick the new
     * value, and setSwitchStatus updates it in place after a successful change.
     */
    private var switchStatus:DeviceSwitchStatus? = null

    override fun onCreate(savedInstanceState:Bundle?){
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_audio_open)

        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.add_audio_open)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).addRightTextButton(getString(R.string.add_process_skip), View.OnClickListener {
            CompleteProcessController.startProcess(CompleteProcessController.SimpleSetItem.OPEN_AUDIO, this, deviceInfo!!)
        })
        findViewById<Button>(R.id.complete_btn).setOnClickListener {
            CompleteProcessController.startProcess(CompleteProcessController.SimpleSetItem.OPEN_AUDIO, this, deviceInfo!!)
        }
        findViewById<HikSwitchButton>(R.id.sound_collect_btn).setOnClickListener { toggleAudioStatus() }
        findViewById<ImageView>(R.id.sound_collect_retry).setOnClickListener { showLoading2() }

        // The button reads as next when CompleteProcessController has a step after OPEN_AUDIO, and
        // as complete otherwise.
        if(CompleteProcessController.getNextProcess(CompleteProcessController.SimpleSetItem.OPEN_AUDIO) != null) {
            findViewById<Button>(R.id.complete_btn).setText(R.string.next_button_txt);
        } else {
            findViewById<Button>(R.id.complete_btn).setText(R.string.complete_txt);
        }

        val mIntent = intent

        deviceSerial = IntentUtils.getStringExtra(mIntent, "key_device_id")
        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial)
        if (deviceInfo == null) {
            finish()
            return
        }
        showLoading2()
    }

    /**
     * Resets the view to its loading state and restarts the load; onCreate and the retry icon both
     * call it.
     */
    private fun showLoading2(){
        findViewById<ProgressBar>(R.id.progressbar).setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.sound_collect_retry).setVisibility(View.GONE)
        findViewById<HikSwitchButton>(R.id.sound_collect_btn).setVisibility(View.GONE)
        presenter.loadSwitchStatus(deviceSerial)
    }

    override fun showLoadError(errorCode: Int) {
        findViewById<ProgressBar>(R.id.progressbar).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.sound_collect_retry).setVisibility(View.VISIBLE)
        findViewById<HikSwitchButton>(R.id.sound_collect_btn).setVisibility(View.GONE)

        // Codes 99997 and 106002 hand off to the routed session and hardware signature handlers.
        // Every other code, including the 100000 the presenter sends when the list has no type 22
        // switch, shows the network failure toast.
        when (errorCode) {
            99991 -> showToastResource(R.string.load_fail_networkexception)

            99997 -> {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java)?.navigateToLoginIfSessionInvalid(this)
            }

            106002 -> {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java)?.startHardwareSignatureVerify(this)
            }
            else -> showToastResource(R.string.load_fail_networkexception)
        }
    }

    override fun showSwitchStatus(status: DeviceSwitchStatus) {
        switchStatus = status
        findViewById<ProgressBar>(R.id.progressbar)?.setVisibility(View.GONE)
        findViewById<ImageView>(R.id.sound_collect_retry)?.setVisibility(View.GONE)
        findViewById<HikSwitchButton>(R.id.sound_collect_btn)?.setVisibility(View.VISIBLE)
        findViewById<HikSwitchButton>(R.id.sound_collect_btn).animateChecked(status.status == 1)
    }

    /**
     * Unlike showLoadError, a failed set leaves the switch visible. The toast wording follows the
     * requested state: 1 gets the enable messages and any other value gets the disable messages.
     */
    override fun showSetStatusError(status: Int, errorCode: Int) {
        when (errorCode) {
            99991 -> {
                if (status == 1) {
                    showToastResource(R.string.enable_fause_network)
                }else{
                    showToastResource(R.string.disable_fause_network)
                }
            }

            99997 -> {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java)?.navigateToLoginIfSessionInvalid(this)
            }

            106002 -> {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java)?.startHardwareSignatureVerify(this)
            }
            else -> {
                if (status == 1) {
                    showToastResource(R.string.enable_fause_exception)
                }else{
                    showToastResource(R.string.disable_fause_exception)
                }            }
        }
    }

    private fun toggleAudioStatus(){
        // Only a loaded status of exactly 1 turns the switch off. A missing status or any other
        // value requests 1; for example, status 0 gives 1.
        val status = if(switchStatus != null && switchStatus!!.status == 1){
            0
        } else {
            1
        }
        // Channel 1 is sent unless the device model is a camera with a matching camera entry, in
        // which case that camera's channel number is sent, or 1 if it has none.
        var channelNo = 1
        val deviceModel = deviceInfo?.getDeviceModel()
        if(deviceModel != null && deviceModel.isCamera()){
            val cameraInfoEx = CameraManager.getInstance().findCameraBySerial(deviceInfo?.getDeviceSerial())
            channelNo = cameraInfoEx?.getChannelNo() ?: 1
        }
        presenter.setSwitchStatus(deviceSerial, status, channelNo)
    }

}
