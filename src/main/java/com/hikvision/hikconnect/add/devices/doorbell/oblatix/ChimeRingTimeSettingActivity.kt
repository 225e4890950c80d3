/*
 * Lets the user pick how long an electronic chime rings and saves it. onCreate reads the same
 * Intent extras the no-install screen passes on and finishes when no device matches the serial. It
 * then sets up a seek bar whose value is shown in seconds. The next button saves through the
 * shared presenter. Success stores the new duration and either closes both chime screens or starts
 * the completion process; failure puts the seek bar back to the last stored value.
 */
package com.hikvision.hikconnect.add.devices.doorbell.oblatix

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.add.complete.CompleteProcessController
import com.videogo.app.BaseActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.bean.device.doorbell.ChimeInfo
import com.videogo.widget.SimpleSeekBarView
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityStack
import unnamed.R
import unnamed.DeviceManager2

@Route(path = "/addModule/doorbell/chime/ringtime/setting")
class ChimeRingTimeSettingActivity : BaseActivity(), ChimeNoInstallContract.View2 {
    internal var chimeType: Int = 0
    private var chimeDuration: Int = 0
    private var pageFrom: Int = 0
    private var deviceInfo: DeviceInfoEx? = null
    internal var deviceId: String = ""

    internal val presenter: ChimeNoInstallPresenter by lazy {
        ChimeNoInstallPresenter(this, this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.electronic_ring_setting_activity)
        deviceId = intent.getStringExtra("key_device_id")
        chimeType = intent.getIntExtra("key_chime_type", 0)
        chimeDuration = intent.getIntExtra("key_chime_duration", 0)
        pageFrom = intent.getIntExtra("key_page_from", 0)
        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceId)
        // Checked here, so the !! in onSetSuccess holds on every path that passes this point.
        if (deviceInfo == null) {
            finish()
            return
        }
        findViewById<TitleBar>(R.id.title_bar)?.setTitle(R.string.chime_ring_time)
        findViewById<TitleBar>(R.id.title_bar)?.addBackButton(View.OnClickListener { onBackPressed() })

        if (pageFrom == 2) {
            findViewById<Button>(R.id.btn_next)?.setText(R.string.complete_txt)
        }
        findViewById<Button>(R.id.btn_next).setOnClickListener(ChimeRingTimeNextListener(this))
        // A missing or non-positive duration starts the seek bar at 5, shown as "5s".
        if (chimeDuration <= 0) {
            chimeDuration = 5
        }
        findViewById<SimpleSeekBarView>(R.id.move_control)?.setSpeed(chimeDuration)
        findViewById<SimpleSeekBarView>(R.id.move_control)?.setStatusText("$chimeDuration" + "s")
        // Both listeners only refresh the label. The value itself is read from the seek bar when
        // the button is clicked.
        findViewById<SimpleSeekBarView>(R.id.move_control)?.setOnSpeedChangListener(object : SimpleSeekBarView.OnSpeedChangeListener{
            override fun onSpeedChange(speed: Int) {
                findViewById<SimpleSeekBarView>(R.id.move_control)!!.setStatusText("$speed" + "s")
            }

        })
        findViewById<SimpleSeekBarView>(R.id.move_control)?.setOnSpeedMoveListener(object : SimpleSeekBarView.OnSpeedMoveListener{
            override fun onSpeedMove(speed: Int) {
                findViewById<SimpleSeekBarView>(R.id.move_control)?.setStatusText("$speed" + "s")
            }

        })
    }


    override fun onSetSuccess(duration: Int) {
        // Stored before posting, so a later showError reverts to this saved value.
        chimeDuration = duration
        EventBus.getDefault().post(ChimeInfo(chimeDuration, chimeType))
        if (pageFrom == 2) {
            // With pageFrom 2, this also closes the ChimeNoInstallActivity that opened this
            // screen, returning past both steps.
            ActivityStack.getInstance().finishActivitiesOfClass(ChimeNoInstallActivity::class.java)
            finish()
            return
        }
        CompleteProcessController.startProcess(
            CompleteProcessController.SimpleSetItem.CHIME_SET,
            this,
            deviceInfo!!,
            pageFrom
        )
    }

    override fun showError() {
        // Restores the seek bar and label to the last saved duration, or to the value shown when
        // the screen opened.
        findViewById<SimpleSeekBarView>(R.id.move_control)?.setSpeed(chimeDuration)
        findViewById<SimpleSeekBarView>(R.id.move_control)?.setStatusText("$chimeDuration" + "s")
        showToastResource(R.string.operational_fail)
    }

}
