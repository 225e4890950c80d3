/*
 * Declares pad home view and presenter types that extend the base channel list contract without
 * adding members.
 */
package com.hikvision.hikconnect.cameralist.home.pad.page

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract

/**
 *
 * @Description: pad首页相关的Contract
 */
class PadHomeChannelListContract {

    interface ChannelListView : BaseChannelListContract.ChannelListView {
    }


    interface Presenter : BaseChannelListContract.Presenter {
    }
}
