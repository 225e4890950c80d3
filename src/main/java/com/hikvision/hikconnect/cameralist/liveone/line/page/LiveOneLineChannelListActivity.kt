/*
 * Hosts the channel-selection screen in portrait. It builds LiveOneLineChannelListFragment from
 * the channel list in the launching intent and registers itself as the fragment's choice listener.
 * When a channel is chosen, it logs a user-action event, returns the chosen pair to the caller
 * with RESULT_OK and finishes.
 */
package com.hikvision.hikconnect.cameralist.liveone.line.page

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.oblatix.ezvizlog.OblatixLog
import com.videogo.app.BaseActivity
import com.videogo.arouter.CameraListService
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import kotlinx.android.synthetic.main.camera_list_home_aty.*
import unnamed.AppUserActionEvent
import unnamed.R

@Route(path = "/cameralist/liveOneItemListActivity")
class LiveOneLineChannelListActivity : BaseActivity(), CameraListService.CameraChoiceListener {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.camera_list_home_aty)

        // The fragment stores this list in its arguments under the same extra key.
        val fragment = LiveOneLineChannelListFragment.newInstance(
                intent.getParcelableArrayListExtra<SimpleDeviceCameraPair>("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST"), this
        )
        supportFragmentManager.beginTransaction()
                .replace(R.id.camera_list_layout, fragment)
                .commit()
        title_bar.addBackButton()
        title_bar.setTitle(R.string.kSelectChannel)
    }

    override fun onCameraChosen(pair: SimpleDeviceCameraPair) {
        OblatixLog.log(AppUserActionEvent(110041))
        val data = Intent()
        // The caller reads the chosen pair under this extra key from the result intent.
        data.putExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELINFO", pair)
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
