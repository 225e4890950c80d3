/*
 * Empty interfaces that give this page its own view and presenter types on top of the base
 * channel-list contract.
 */
package com.hikvision.hikconnect.cameralist.collection.line.page

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract

class CollectionLineChannelListContract {

    interface CollectionLineChannelListView : BaseChannelListContract.ChannelListView {

    }

    interface Presenter : BaseChannelListContract.Presenter {

    }
}
