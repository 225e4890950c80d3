/*
 * Pairs view and presenter interfaces for the home card list, and neither adds anything to the
 * base contract.
 */
package com.hikvision.hikconnect.cameralist.home.card.page

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract

class HomeCardChannelListContract {

    interface View : BaseChannelListContract.ChannelListView {
    }

    interface Presenter : BaseChannelListContract.Presenter {
    }
}
