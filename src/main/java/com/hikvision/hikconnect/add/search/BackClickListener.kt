package com.hikvision.hikconnect.add.search

import android.view.View

/**
 * After click back, just call back press event
 */
internal class BackClickListener(private val activity: SeriesNumSearchActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Toolbar back follows the same flow as the hardware back key.
        activity.onBackPressed()
    }
}
