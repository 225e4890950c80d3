package com.hikvision.hikconnect.add.search

import android.view.View

/**
 * consume click event
 */
internal object NoopClickListener : View.OnClickListener {

    /**
     * Used only to swallow taps on an overlay.
     */
    override fun onClick(p0: View?) {
        // no op here
    }
}
