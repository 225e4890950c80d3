/*
 * Configures the base channel-list presenter for this picker: it shows only the user's own
 * devices, with no favorites or memory channels, turns filtering on and sets a maximum channel
 * count of 256.
 */
package com.hikvision.hikconnect.cameralist.liveone.line.page

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListPresenter

internal class LiveOneLineChannelListPresenter(private val mView: LiveOneLineChannelListContract.View2)
    : BaseChannelListPresenter(mView), LiveOneLineChannelListContract.Presenter {

    override fun showMyDevices(): Boolean = true

    override fun showFavorites(): Boolean = false

    override fun showMemoryChannels(): Boolean = false

    override fun isFilterEnabled(): Boolean = true

    override fun getMaxChannelCount(): Int = 256


}
