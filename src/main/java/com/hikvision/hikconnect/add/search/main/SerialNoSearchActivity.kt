/*
 * Portrait-only screen that just inflates activity_serial_no_search. It holds no state or logic of
 * its own.
 */
package com.hikvision.hikconnect.add.search.main

import android.content.pm.ActivityInfo
import android.os.Bundle

import com.videogo.app.BaseActivity

import unnamed.R

class SerialNoSearchActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_serial_no_search)
    }
}
