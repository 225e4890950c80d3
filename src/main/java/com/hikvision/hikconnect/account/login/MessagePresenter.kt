/*
 * Loads alarm messages for a message view, deletes them and marks them read, and keeps the
 * singleton alarm log cache in step with each result. fetchAlarmListImpl runs one of two
 * repository queries: one filtered by serial and date, or a plain one. When loading more, both
 * page backwards from the time of the last cached log. Each query's listener merges the page into
 * the cache according to the request type, then posts the view callback so it arrives no sooner
 * than MIN_SHOW_DIALOG_TIME after the request started. Delete and mark calls wrap a remote call in
 * a waiting dialog and pass the ids back to the view.
 */
package com.hikvision.hikconnect.account.login

import android.os.Handler
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.hikvision.hikconnect.message.MessageUtils
import com.hikvision.hikconnect.message.alarm.FilterInfo
import com.videogo.alarm.AlarmLogInfoEx
import com.videogo.app.BasePresenter
import com.videogo.pre.http.bean.message.FilterListResp
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.ConnectionDetector
import java.text.SimpleDateFormat
import java.util.Calendar
import unnamed.AlarmLogManager
import unnamed.AlarmRepository
import unnamed.AndroidpnLog
import unnamed.LocalInfoManager

class MessagePresenter(private val view: MessageContract.MessageView) :
    BasePresenter(view), MessageContract.Presenter {
    /**
     * Shared cache that supplies the load-more cursor and is written by both query listeners; the
     * !! makes construction fail if getInstance returns null.
     */
    private val messageManager = AlarmLogManager.getInstance()!!

    override fun fetchAlarmListImpl(type: Int, info: FilterInfo?) {
        val localInfoManager = LocalInfoManager.getInstance()
        // No request is made without a network; the view gets error code 99991 directly.
        if (!ConnectionDetector.isNetworkAvailable(localInfoManager.getContext())) {
            val error = VideoGoNetSDKException("Network error", 99991)
            view.onMessageError(99991, error)
            return
        }
        var lastAlarmLogTime = ""
        // Only a load-more request (secondType) with a non-empty cache gets a cursor, the alarm
        // time of the last cached log.
        if (messageManager.getAlarmLogs() != null && messageManager.getAlarmLogs().size > 0) {
            if (type == MessageContract.secondType) {
                lastAlarmLogTime = messageManager.getAlarmLogs().get(
                    messageManager.getAlarmLogs().size - 1
                ).getAlarmTime()
            }
        }
        // 告警筛选
        if (info != null && info.hasFilter()) {
            AndroidpnLog.debug(TAG, "$this" + "deviceSerial = " + info.serial + "  ,date = " + info.date)
            val serial = info.serial
            var startTimeStr = ""
            var endTimeStr = ""
            // 以选定的日期计算选取该日期的起始、结束时间
            if (info.date.isNullOrBlank().not()) {
                // info.date is appended after the year, so it must fit the MM-dd part of the
                // pattern below.
                var year = Calendar.getInstance().get(Calendar.YEAR)
                val timeStr = "$year-${info.date} 00:00:00"
                val formatCheck = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                // SimpleDateFormat.parse throws ParseException for text that does not match the
                // pattern, and nothing here catches it.
                val checkDate = formatCheck.parse(timeStr)
                // 若果设备端选中日期经过计算之后的时间大于当前时间，则年份需要调整为前一年
                if (checkDate.time > System.currentTimeMillis()) year -= 1

                // Example: a date of 12-31 picked in early January first parses to the coming
                // December, so the range becomes 00:00:00 to 23:59:59 of that day in the previous
                // year.
                startTimeStr = "$year-${info.date} 00:00:00"
                endTimeStr = "$year-${info.date} 23:59:59"
            }

            // 加载更多时以已有的最后一条消息时间作为结束时间
            if (lastAlarmLogTime.isNullOrBlank().not()) {
                endTimeStr = lastAlarmLogTime
            }

            // Marks when the request started, for the minimum display delay computed in the
            // listener.
            val startTime = System.currentTimeMillis()
            AndroidpnLog.debug(TAG, "getFilterMessageList: serial = $serial,startTime=$startTimeStr,endTime=$endTimeStr")
            // The same fourthType constant is later compared with the page size to decide whether
            // load more stays enabled.
            AlarmRepository.getAlarmBySerialAndDate(
                MessageContract.fourthType,
                serial,
                startTimeStr,
                endTimeStr,
                0
            )
                .asyncGet(AlarmQueryListener(startTime, type))
        } else {
            val startTime = System.currentTimeMillis()
            // Without a filter, the plain query takes only the cursor.
            AlarmRepository.getAlarmLogs(lastAlarmLogTime).asyncGet(
                OldAlarmQueryListener(
                    startTime,
                    type
                )
            )
        }
    }

    /**
     * Delete messages
     */
    override fun deleteMessagesImpl(vararg alarmLogIds: String) {
        // The dialog is dismissed in both callbacks, and on success the view receives the same ids
        // that were passed in.
        view.showWaitingDialog()
        AlarmRepository.deleteAlarms(*alarmLogIds).asyncRemote(object : AsyncListener() {
            override fun onError(e: Any?) {
                val exception = e as VideoGoNetSDKException?
                view.dismissWaitingDialog()
                view.onDeleteError(exception?.errorCode ?: throw NullPointerException())
            }

            override fun onResult(result: Any?, from: From?) {
                view.dismissWaitingDialog()
                view.onMessagesDeleted(*alarmLogIds)
            }
        })
    }

    /**
     * updateMessagesStatus
     * @param alarmLogIds array of message ID
     */
    override fun updateMessagesStatus(isDialogShow: Boolean, vararg alarmLogIds: String) {
        // The dialog is shown only on request, while both callbacks call dismiss in every case.
        if (isDialogShow) {
            view.showWaitingDialog()
        }
        AlarmRepository.markAlarmsRead(*alarmLogIds).asyncRemote(object : AsyncListener() {
            override fun onError(e: Any?) {
                val exception = e as VideoGoNetSDKException?
                view.dismissWaitingDialog()
                view.onDeleteError(exception?.errorCode ?: throw NullPointerException())
            }

            override fun onResult(result: Any?, from: From?) {
                view.dismissWaitingDialog()
                view.onMessagesMarked(*alarmLogIds)
            }
        })
    }

    /**
     * Handles the filtered query and converts each alarm in the FilterListResp with
     * MessageUtils.translateObject; a null response or alarm list gives an empty page.
     */
    internal inner class AlarmQueryListener(private val startTime: Long, private val type: Int) :
        AsyncListener() {

        override fun onError(e: Any?) {
            val exception = e as VideoGoNetSDKException?
            AndroidpnLog.error(getTag(), "getAlarmBySerialAndDate.onError() called with: e = [$exception]" + exception!!.errorCode)
            view.onMessageError(exception.errorCode, exception)
        }

        override fun onResult(result: Any?, from: From?) {
            val resp = result as FilterListResp?
            val list = ArrayList<AlarmLogInfoEx>()
            resp?.alarms?.forEach {
                list.add(MessageUtils.translateObject(it))
            }
            // Load more stays on only when the page holds at least fourthType items; a shorter
            // page is treated as the end.
            val isLoadMoreEnable = list.size >= MessageContract.fourthType
            // Example: a reply after 120 ms waits another 380 ms, while a reply after 700 ms gets
            // a delay of 0.
            val delayTime = if (System.currentTimeMillis() - startTime < MIN_SHOW_DIALOG_TIME)
                MIN_SHOW_DIALOG_TIME - (System.currentTimeMillis() - startTime) else 0
            // firstType replaces the cache; thirdType removes cached entries equal to the new ones
            // and puts the page at the front; any other type, load more included, goes through
            // insertAlarmLogs.
            if (type == MessageContract.firstType) {
                messageManager.clearAlarmLogs()
                messageManager.insertAlarmLogs(list)
            } else if (type == MessageContract.thirdType) {
                messageManager.getAlarmLogs().removeAll(list)
                messageManager.getAlarmLogs().addAll(0, list)
            } else {
                messageManager.insertAlarmLogs(list)
            }
            // Handler() binds to the Looper of the calling thread, so this callback must run on a
            // thread that has one.
            Handler().postDelayed(DelayedRefreshTask(list, isLoadMoreEnable), delayTime.toLong())
            // After every request except load more, this starts a sync whose result is not
            // awaited.
            if (type != MessageContract.secondType) {
                clearAllMessages()
            }
        }

        /**
         * Holds the page and the flag so the view gets them after the delay, together with the
         * listener's type.
         */
        inner class DelayedRefreshTask(private val list: ArrayList<AlarmLogInfoEx>, private val isLoadMoreEnable: Boolean) : Runnable {

            override fun run() {
                view.onAlarmLogsLoaded(list, type, isLoadMoreEnable)
            }
        }
    }

    /**
     * Uses the same merge and delayed callback as AlarmQueryListener, but for the plain query,
     * whose result is cast directly to a list of AlarmLogInfoEx.
     */
    inner class OldAlarmQueryListener(private val startTime: Long, private val type: Int) : AsyncListener() {
        override fun onResult(result: Any?, from: From?) {
            val loadMoreEnable: Boolean
            val list = result as ArrayList<AlarmLogInfoEx>
            loadMoreEnable = list.size >= MessageContract.fourthType
            val delayTime = if (System.currentTimeMillis() - startTime < MIN_SHOW_DIALOG_TIME)
                MIN_SHOW_DIALOG_TIME - (System.currentTimeMillis() - startTime) else 0
            if (type == MessageContract.firstType) {
                messageManager.clearAlarmLogs()
                messageManager.insertAlarmLogs(list)
            } else if (type == MessageContract.thirdType) {
                messageManager.getAlarmLogs().removeAll(list)
                messageManager.getAlarmLogs().addAll(0, list)
            } else {
                messageManager.insertAlarmLogs(list)
            }
            Handler().postDelayed(DelayedRefreshTask(list, loadMoreEnable), delayTime.toLong())
            if (type != MessageContract.secondType) {
                clearAllMessages()
            }
        }

        /**
         * Errors are logged and passed on with their code; a null error fails at the !!.
         */
        override fun onError(e: Any?) {
            val exception = e as VideoGoNetSDKException?
            AndroidpnLog.error(getTag(), "getAlarmMessageOld.onError() called with: e = [$exception]" + exception!!.errorCode)
            view.onMessageError(exception.errorCode, exception)
        }

        internal inner class DelayedRefreshTask(private val list: ArrayList<AlarmLogInfoEx>, private val loadMoreEnable: Boolean) : Runnable {

            override fun run() {
                view.onAlarmLogsLoaded(list, type, loadMoreEnable)
            }
        }
    }

    companion object {
        private val TAG = "MessagePresenter"
        /**
         * Minimum time, in milliseconds, between starting a query and handing its page to the
         * view.
         */
        private const val MIN_SHOW_DIALOG_TIME = 500L
        private fun getTag() = TAG
        /**
         * Passes a null listener, so the outcome of the sync is never reported.
         */
        fun clearAllMessages() {
            AlarmRepository.syncAlarmLogs().asyncRemote(null)
        }
    }
}
