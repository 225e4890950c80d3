/*
 * Hosts the fullscreen live play fragment in a portrait, immersive window. It reads the
 * device-camera pair and live ratio from the intent and hands them to the fragment, hides the
 * system bars again whenever focus returns, and releases playback and talk before finishing.
 */
package com.hikvision.hikconnect.liveplay.fullscreen.page

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.videogo.app.BaseActivity
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import unnamed.R

/**
 * 视频播放Activity
 */
class FullscreenLivePlayActivity : BaseActivity() {
    private var deviceCameraPair: SimpleDeviceCameraPair? = null
    private var liveRatio: Float = 0f

    override fun onCreate(savedInstanceState: Bundle?) {

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or (if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY else 0))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_live_play_activity)
        deviceCameraPair = intent.getParcelableExtra("deviceCameras")
        liveRatio = intent.getFloatExtra("liveRatio", 0f)
        // Throws if the intent lacks the deviceCameras extra; a missing liveRatio is passed on as
        // 0.
        supportFragmentManager.beginTransaction().replace(
            R.id.root_layout,
            FullscreenLivePlayFragment.newInstance(deviceCameraPair!!, liveRatio)
        ).commit()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            // Reapplied on regaining focus so the bars hide again after something that took focus,
            // such as a dialog, goes away.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or (if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY else 0))
        }
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.root_layout) as FullscreenLivePlayFragment?
        if (fragment != null) {
            val screenBtn = fragment.view?.findViewById<ImageButton>(R.id.screen_button)
            if (screenBtn != null) {
                // Back does nothing while screen_button is GONE; with no fragment or button it
                // falls through to the default handling.
                if (screenBtn.visibility == View.GONE) {
                    return
                }
            }
        }
        super.onBackPressed();
    }


    override fun finish() {
        val fragment = supportFragmentManager.findFragmentById(R.id.root_layout) as LivePlayFragment?
        fragment?.releasePlay()
        fragment?.releaseTalk()
        super.finish()
        // Zero animation ids make the exit happen with no transition.
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragmentList = supportFragmentManager.fragments
        for (fragment in fragmentList) {
            // Every attached fragment receives the result, not only the one that made the request.
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object
}
