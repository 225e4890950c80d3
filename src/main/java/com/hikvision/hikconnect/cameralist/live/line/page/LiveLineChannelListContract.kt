/*
 * Declares the presenter and view interfaces of the live line channel picker, adding nothing to
 * the base channel list contracts.
 */
package com.hikvision.hikconnect.cameralist.live.line.page

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract

internal class LiveLineChannelListContract {
    internal interface Presenter : BaseChannelListContract.Presenter {}
    internal interface View2 : BaseChannelListContract.ChannelListView {}
}
