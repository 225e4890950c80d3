/*
 * Shows a portrait restart-device hint: a title bar with a back button, an animated GIF and a
 * tappable restart text that opens AutoWifiNetConfigActivity. When isLoading() returns true, the
 * GIF's container is resized before the animation is set.
 */
package com.hikvision.hikconnect.add.reset

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.add.wificonfig.smartconfig.AutoWifiNetConfigActivity
import com.videogo.app.BaseActivity
import com.videogo.util.Utils
import com.videogo.widget.GifView
import com.videogo.widget.TitleBar
import unnamed.R

class IpcRestartHintActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ipc_restart_hint)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.restart_device)
        // The container's layout params are cast to LinearLayout.LayoutParams, so its parent in
        // activity_ipc_restart_hint must be a LinearLayout, or this cast throws. The box becomes
        // 375 by 230 dp, converted with Utils.dip2px.
        if (isLoading()) {
            (findViewById<FrameLayout>(R.id.gif_img_cont).layoutParams as LinearLayout.LayoutParams).apply {
                width = Utils.dip2px(this@IpcRestartHintActivity, 375f)
                height = Utils.dip2px(this@IpcRestartHintActivity, 230f)
                gravity = Gravity.CENTER_HORIZONTAL
            }
            // Changing the params object in place does not relay out the view by itself, so this
            // call is needed.
            findViewById<FrameLayout>(R.id.gif_img_cont).requestLayout()
        }
        findViewById<GifView>(R.id.gif_iv).setMovieResource(R.drawable.ipc_restart)
        findViewById<TextView>(R.id.restart_tv).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.restart_tv) {
            launchActivity(AutoWifiNetConfigActivity::class.java)
        }
    }
}
