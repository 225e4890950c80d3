/*
 * Groups the line search's presenter and view interfaces; the view adds only an empty-state toggle
 * to the base list view.
 */
package com.hikvision.hikconnect.cameralist.search.line.page

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract

class SearchLineChannelListContract {

    interface Presenter : BaseChannelListContract.Presenter

    interface View2 : BaseChannelListContract.ChannelListView {
        /**
         * 是否显示空状态
         */
        fun setEmptyVisible(isEmpty: Boolean)
    }
}
