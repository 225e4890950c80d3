/*
 * Names the presenter and view roles for this channel list, adding nothing to the base contract.
 */
package com.hikvision.hikconnect.cameralist.liveone.line.page

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract

internal class LiveOneLineChannelListContract {

    interface Presenter: BaseChannelListContract.Presenter {

    }

    interface View2 : BaseChannelListContract.ChannelListView {
    }
}
