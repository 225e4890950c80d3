/*
 * Declares what the calling-record screen and its presenter exchange: view callbacks for loaded
 * lists and for each delete outcome, plus constants the presenter passes to the remote data source
 * as the delete argument and page size.
 */
package com.hikvision.hikconnect.message.calling

import com.videogo.app.BaseContract
import com.videogo.pre.model.message.CallingInfo
import com.videogo.restful.exception.VideoGoNetSDKException

interface CallingContract {

    interface View : BaseContract.BaseView {
        fun onCallingsLoaded(callings: ArrayList<CallingInfo>, type: Int, hasNext: Boolean)

        fun onLoadCallingsFailed(errorCode: Int)

        fun onDeleteCallingsFailed(exception: VideoGoNetSDKException)

        fun onDeleteCallingsSuccess(vararg ids: String)

        fun onDeleteCallingsWithLoadingFailed(exception: VideoGoNetSDKException)

        fun onDeleteCallingsWithLoadingSuccess(vararg ids: String)
    }

    interface Presenter : BaseContract.Presenter

    companion object Constants {
        val firstType = 1

        val secondType = 2

        val thirdType = 3

        /**
         * fourthType and fifthType repeat the values of firstType and secondType.
         */
        val fourthType = 1

        val fifthType = 2

        val pageSize = 15
    }
}
