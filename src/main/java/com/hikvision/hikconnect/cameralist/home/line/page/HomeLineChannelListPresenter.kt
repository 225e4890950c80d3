/*
 * Configures the base channel-list presenter for this page: up to 256 channels, the my-devices,
 * favorites and memory-channel sections all shown, and filtering off. None of the private flags is
 * reassigned in this class, so these answers stay fixed.
 */
package com.hikvision.hikconnect.cameralist.home.line.page

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListPresenter

class HomeLineChannelListPresenter(view: HomeLineChannelListContract.View) :
    BaseChannelListPresenter(view), HomeLineChannelListContract.Presenter {
    private val view3: HomeLineChannelListContract.View = view

    private var pageSize = 256

    override fun getMaxChannelCount(): Int = pageSize

    private var firstFlag = true
    private var secondFlag = true
    private var thirdFlag = true

    override fun showMyDevices(): Boolean {
        return firstFlag
    }

    override fun showFavorites(): Boolean {
        return secondFlag
    }

    override fun showMemoryChannels(): Boolean {
        return thirdFlag
    }

    private var headerEnabled: Boolean = false

    override fun isFilterEnabled(): Boolean {
        return headerEnabled
    }
}
