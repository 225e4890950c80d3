/*
 * Configures the base channel list for the live line picker: only the my-devices section is shown,
 * devices are filtered, and channel selection is capped at 256.
 */
package com.hikvision.hikconnect.cameralist.live.line.page

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListPresenter

internal class LiveLineChannelListPresenter(private val view4: LiveLineChannelListContract.View2) :
    BaseChannelListPresenter(view4), LiveLineChannelListContract.Presenter {

    override fun showMyDevices(): Boolean {
        return true
    }

    override fun showFavorites(): Boolean {
        return false
    }

    override fun showMemoryChannels(): Boolean {
        return false
    }

    override fun isFilterEnabled(): Boolean {
        return true
    }

    /**
     * The fragment compares this cap with getCheckCameraList().size before adding a channel and
     * inserts it into the channel_select_max message.
     */
    override fun getMaxChannelCount(): Int {
        return 256
    }
}
