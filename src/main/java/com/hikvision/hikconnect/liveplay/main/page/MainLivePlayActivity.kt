/*
 * Hosts the main live-play fragment in an activity locked to portrait. It copies the launch extras
 * into the fragment's arguments, clears CameraItem2 caches and posts a channel-list refresh event
 * on destroy, and forwards activity results to every attached fragment.
 */
package com.hikvision.hikconnect.liveplay.main.page

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.videogo.app.BaseActivity
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import org.greenrobot.eventbus.EventBus
import unnamed.CameraItem2
import unnamed.R

@Route(path = "/liveplay/main")
class MainLivePlayActivity : BaseActivity() {

    private var deviceCameras: ArrayList<SimpleDeviceCameraPair>? = null
    private var supportFavorite = true
    private var recoveryRecentLive = false
    /**
     * Overwritten in onCreate from the "windowMode" extra, which defaults to 0 when absent.
     */
    private var windowMode = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        // Requested before super.onCreate and before the layout is inflated.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_live_play_activity)

        deviceCameras = intent.getParcelableArrayListExtra<SimpleDeviceCameraPair>("deviceCameras")
        supportFavorite = intent.getBooleanExtra("supportFavorite", true)
        recoveryRecentLive = intent.getBooleanExtra("recoveryRecentLive", false)
        windowMode = intent.getIntExtra("windowMode", 0)

        supportFragmentManager
                .beginTransaction()
                .replace(
                        R.id.root_layout,
                        MainLivePlayFragment().apply {
                            arguments = Bundle().apply {
                                // The key is written only when the extra was present, so the
                                // fragment sees no "deviceCameras" entry rather than a null list.
                                deviceCameras?.let { putParcelableArrayList("deviceCameras", it) }
                                putBoolean("supportFavorite", supportFavorite)
                                putBoolean("recoveryRecentLive", recoveryRecentLive)
                                // The label makes this read the activity's field, not a member of
                                // the fragment or Bundle receivers.
                                putInt("windowMode", this@MainLivePlayActivity.windowMode)
                            }
                        }
                ).commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        CameraItem2.clearCaches()
        EventBus.getDefault().post(RefreshChannelListViewEvent(1))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every fragment currently in the support fragment manager receives the result, whatever
        // the request code.
        for (i in supportFragmentManager.fragments) {
            i.onActivityResult(requestCode, resultCode, data)
        }
    }
}
