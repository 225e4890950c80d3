/*
 * Declares what the message view and presenter must offer. The view receives the unread count, a
 * page of alarm logs with its start position and whether more remain, the strings of logs marked
 * read or deleted, and errors with their codes.
 */
package com.hikvision.hikconnect.account.login

import com.videogo.alarm.AlarmLogInfoEx
import com.videogo.app.BaseContract
import com.videogo.restful.exception.VideoGoNetSDKException
import java.util.ArrayList

/**
 * 消息Contract
 */
interface MessageContract {

    interface MessageView : BaseContract.BaseView {
        /**
         * 加载未读数量成功
         */
        fun onUnreadCountLoaded(count: Int)

        /**
         * 加载列表成功
         */
        fun onAlarmLogsLoaded(logs: ArrayList<AlarmLogInfoEx>, start: Int, hasMore: Boolean)

        /**
         * 标记已读成功
         */
        fun onMessagesMarked(vararg log: String)

        /**
         * 删除成功
         */
        fun onMessagesDeleted(vararg log: String)

        /**
         * 删除失败
         */
        fun onDeleteError(errorCode: Int)

        /**
         * 错误回调
         */
        fun onMessageError(errorCode: Int, exception: VideoGoNetSDKException)
    }

    interface Presenter : BaseContract.Presenter

    /**
     * Because the companion is named, these values can be read as MessageContract.firstType or
     * MessageContract.MessageTypes.firstType. They are not consecutive: the fourth is 15.
     */
    companion object MessageTypes {
        val firstType = 1
        val secondType = 2
        val thirdType = 3
        val fourthType = 15
    }
}
