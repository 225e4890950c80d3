/*
 * Shows a device's language-switch progress. The activity creates the presenter, which looks up
 * the device info, and then starts upgrade polling for that device. Each progress event makes the
 * screen read status and progress again from that info and redraw. Some status codes return the
 * status to the caller and close the screen.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.hikvision.hikconnect.R
import com.videogo.eventbus.UpgradeProgressEvent
import kotlinx.android.synthetic.main.activity_language_switch_progress.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import unnamed.UpgradeManager
import org.greenrobot.eventbus.Subscribe
import java.io.Serializable

class LanguageSwitchProgressActivity : com.videogo.app.BaseActivity(), LanguageSwitchProgressContract.ProgressView {
    private var presenter: LanguageSwitchProgressPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        super.onCreate(savedInstanceState)
        setContentView(com.hikvision.hikconnect.R.layout.activity_language_switch_progress)

        // Registered here and unregistered in onDestroy; until then, events reach upgradeProgress
        // on the main thread.
        EventBus.getDefault().register(this)

        title_bar.setTitle(R.string.switch_language)
        title_bar.addBackButton()

        presenter = LanguageSwitchProgressPresenter(this)

        // The presenter must exist first because it supplies the device info; that info is
        // nullable and is passed as it is.
        UpgradeManager.startUpgradePolling(presenter!!.deviceInfo)

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The event's fields are never read, so the screen changes only when the presenter's
     * deviceInfo holds new values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upgradeProgress(event: UpgradeProgressEvent) {
        presenter!!.view.updateProgress(presenter!!.deviceInfo?.getUpgradeStatus(),presenter!!.deviceInfo?.getUpgradeProgress())
    }

    override fun updateProgress(state: Int?, progress: Int?) {
        // A null status falls back to 14, the waiting case, and a null progress falls back to 0;
        // codes not listed below leave the screen unchanged.
        val state = state ?:14
        val progress = progress?:0
        when(state) {
            0-> {
                one_progressbar.progress = progress!!
                one_upgrade_status_progress_tv.text = getString(R.string.language_switching)
            }
            1-> {
                one_progressbar.progress =100
                one_upgrade_status_progress_tv.text = getString(R.string.language_switch_done_reboot)
            }
            14->{
                one_progressbar.progress = 0
                one_upgrade_status_progress_tv.text = getString(R.string.upgrade_status_waiting)
            }
            // These codes end the screen: the status is returned with RESULT_OK under the extra
            // key shown, and the activity finishes.
            2,3,17 -> {
                val intent = Intent()
                intent.putExtra("com.videogoEXTRA_UPGRADE_STATUS", state as Serializable)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    companion object
}
