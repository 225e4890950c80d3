/*
 * Shows a portrait screen that hosts the playback channel-list fragment and returns the chosen
 * cameras and date to whoever started it. onCreate reads the date, channel list and
 * created-playback flag from the launching intent. It hands them to the fragment, with this
 * activity as both of its listeners. The fragment reports selection changes, which update the
 * title bar. It also reports a final choice, which is sent back as the result.
 */
package com.hikvision.hikconnect.cameralist.playback.line.page

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListFragment
import com.videogo.app.BaseActivity
import com.videogo.arouter.CameraListService
import com.videogo.device.BaseDmInfo
import com.videogo.widget.TitleBar
import java.util.ArrayList
import java.util.Calendar
import kotlinx.android.synthetic.main.camera_list_home_aty.title_bar
import unnamed.DeviceState
import unnamed.R

/**
 * 回放通道列表入口
 */
@Route(path = "/cameralist/playbackItemListActivity")
class PlaybackLineChannelListActivity : BaseActivity(), BaseChannelListFragment.CameraListListener,CameraListService.DateCameraListener {

    /**
     * Set in onCreate; the safe call in onActivityResult skips forwarding while it is still null.
     */
    private var channelListFragment : PlaybackLineChannelListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.camera_list_home_aty)
        title_bar.hideRightButton()
        title_bar.setRightText(R.string.select_option)
        // A missing date (the home list puts none) leaves the fragment at today; the
        // created-playback flag defaults to true when absent.
        channelListFragment = PlaybackLineChannelListFragment.newInstance(intent.getSerializableExtra("com.videogo.EXTRA_PLAYBACK_DATE") as Calendar?,
                intent.getParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST"),
                intent.getBooleanExtra("isCreatedPlayback", true), this, this)

        supportFragmentManager.beginTransaction().replace(R.id.camera_list_layout, channelListFragment!!).commit()
    }

    /**
     * For three selected cameras the title becomes the "selected" string followed by "(3)". An
     * empty selection restores the right text but leaves the title as it was last set.
     */
    override fun onCheckListChanged(selectedCameras: List<DeviceState>) {
        if (selectedCameras.isNotEmpty()) {
            title_bar.setTitle("${resources.getString(R.string.selected)}(${selectedCameras.size})")
        } else {
            title_bar.setRightText(R.string.select_option)
        }
    }

    override fun onDateCamerasChosen(cameras: List<BaseDmInfo>, date: Calendar) {
        val data = Intent().apply {
            // The result uses the same extra keys that onCreate reads.
            putParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", cameras as ArrayList<BaseDmInfo>)
            putExtra("com.videogo.EXTRA_PLAYBACK_DATE", date)
        }
        // The caller receives RESULT_OK only on this path.
        setResult(Activity.RESULT_OK, data)
        finish()
    }


    /**
     * Every result is passed to the fragment after the base handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        channelListFragment?.onActivityResult(requestCode, resultCode, data)
    }

    companion object
}
