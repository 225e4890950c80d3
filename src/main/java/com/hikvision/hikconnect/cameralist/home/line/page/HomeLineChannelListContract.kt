/*
 * Pairs presenter and view interfaces that add nothing to the base channel-list contract.
 */
package com.hikvision.hikconnect.cameralist.home.line.page

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract

class HomeLineChannelListContract {
    interface Presenter : BaseChannelListContract.Presenter
    interface View : BaseChannelListContract.ChannelListView
}
