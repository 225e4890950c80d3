/*
 * Full-screen portrait activity, reached through the "/liveplay/ring" route, for an incoming
 * doorbell call. It reads the caller, device and channel from the launching intent and hosts a
 * RingLivePlayFragment built from them. Activity results go on to every attached fragment, volume
 * keys release the player and the back key is ignored. A shared preference flag records whether
 * the ring screen is in the background.
 */
package com.hikvision.hikconnect.liveplay.ring.page

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.videogo.app.BaseActivity
import com.videogo.pre.model.device.doorbell.CallerInfo
import unnamed.AppPreferences
import unnamed.R

/**
 * 可视门铃播放页面 activity
 */
@Route(path = "/liveplay/ring")
class RingLivePlayActivity : BaseActivity() {
    private var deviceId: String? = null
    private var callerInfo: CallerInfo? = null
    /**
     * Used when the intent carries no channel number.
     */
    private var channelNo: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the call can wake the screen, appear over the lock screen
        // and keep the screen on.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)

        setContentView(R.layout.ring_live_play_activity)

        // The caller extra must be present, because the non-null cast throws if it is missing.
        callerInfo = intent.getSerializableExtra("com.videogo.EXTRA_CALLER_INFO") as CallerInfo
        deviceId = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID")
        channelNo = intent.getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 1)

        // Puts a new fragment into root_layout each time onCreate runs.
        supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.root_layout,
                    RingLivePlayFragment.newInstance(deviceId, channelNo, callerInfo)
                ).commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each fragment gets the result, not only the one that started the request.
        for (fragment in supportFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                for (fragment in supportFragmentManager.fragments) {
                    if (fragment is RingLivePlayFragment) {
                        // The key is not consumed, so it still reaches super.onKeyDown after the
                        // player is released.
                        fragment.releasePlayer()
                    }
                }
            }
            KeyEvent.KEYCODE_BACK -> {
                // Returns before super, so the key never closes the activity.
                return true//屏蔽返回键
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        // Cleared on resume and destroy and set only on pause, so the flag is true only while the
        // activity is paused.
        AppPreferences.ringLiveplayIntoBackground.set(false)
        super.onResume()
    }

    override fun onPause() {
        AppPreferences.ringLiveplayIntoBackground.set(true)
        super.onPause()
    }

    override fun onDestroy() {
        AppPreferences.ringLiveplayIntoBackground.set(false)
        super.onDestroy()

    }
}
