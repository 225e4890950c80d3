/*
 * Shows the wired-connection preparation screen in portrait, with a back button and the step-two
 * instructions; its next button moves the user on to SmartAddCameraActivity.
 */
package com.hikvision.hikconnect.add.w2s

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import com.hikvision.hikconnect.add.netconnect.SmartAddCameraActivity
import com.videogo.app.BaseActivity
import kotlinx.android.synthetic.main.w2s_line_prepare_activity.*
import unnamed.R

class W2sLinePrepareActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.w2s_line_prepare_activity)
        title_bar.addBackButton()
        title_bar.setTitle(R.string.wired_connection)
        //第二步
        w2s_introduce2_tv.text = getString(R.string.w2s_introduce_step_2, 6)
        next_btn.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Only next_btn registers this activity as its click listener, so any other id falls
        // through the when and does nothing.
        when (v.id) {
            //下一步
            R.id.next_btn -> {
                launchActivityDirect(SmartAddCameraActivity::class.java)
            }
        }

    }
}
