/*
 * Groups the playback channel list's view and presenter interfaces, which only extend the base
 * contract.
 */
package com.hikvision.hikconnect.cameralist.playback.line.page

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract

class PlaybackLineChannelListContract {

    interface View: BaseChannelListContract.ChannelListView {

    }


    interface Presenter: BaseChannelListContract.Presenter {

    }

}
