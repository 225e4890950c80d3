/*
 * Loads pages of calling records from the remote source and deletes records, reporting each
 * outcome to the view. getFilterMessageList builds an upper time bound from the filter date or the
 * last loaded calling. It then picks a serial-scoped or general query and hands the reply to
 * CallingListListener. The listener trims the reply to the requested day and posts it to the view
 * after a minimum delay. Both delete paths wrap one async request in loading calls, and every
 * successful delete, like each list load that is not secondType, queues a background refresh of
 * the main tab.
 */
package com.hikvision.hikconnect.message.calling

import android.os.Handler
import android.text.TextUtils
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.hikvision.hikconnect.account.login.MessageContract
import com.hikvision.hikconnect.message.alarm.FilterInfo
import com.videogo.app.BasePresenter
import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.pre.http.bean.message.CallingListResp
import com.videogo.pre.model.message.CallingInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.ConnectionDetector
import com.videogo.util.ThreadManager
import java.text.SimpleDateFormat
import java.util.Calendar
import unnamed.AndroidpnLog
import unnamed.CallingRemoteDataSource
import unnamed.LocalInfoManager
import unnamed.MessageController

class CallingPresenter(private val view: CallingContract.View) : BasePresenter(view), CallingContract.Presenter {

    fun getFilterMessageList(type: Int, filter: FilterInfo?, lastCalling: CallingInfo?) {
        AndroidpnLog.debug(tag, "${toString()}deviceSerial = ${filter?.serial}  ,date = ${filter?.date}")
        val localInfo = LocalInfoManager.getInstance()
        // Without a network no request is sent; the view gets the failure code directly.
        if (!ConnectionDetector.isNetworkAvailable(localInfo.getContext())) {
            VideoGoNetSDKException("Network error", 99991)
            view.onLoadCallingsFailed(99991)
            return
        }
        // lastTime stays empty when neither a filter date nor a previous calling supplies a bound.
        var lastTime = ""
        val date = filter?.date
        // The date holds month and day only and is prefixed with a year; if that day at midnight
        // is still in the future this year, the previous year is used, so the bound is the end of
        // the most recent past occurrence of that day.
        if (!date.isNullOrBlank()) {
            var year = Calendar.getInstance().get(Calendar.YEAR)
            val dateTime = "$year-$date 00:00:00"
            // A day that is still ahead this year belongs to the previous year
            if (SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime).time > System.currentTimeMillis()) {
                year -= 1
            }
            lastTime = "$year-$date 23:59:59"
        }
        // For secondType loads a non-blank time of the given calling replaces any date-based
        // bound.
        if (type == MessageContract.MessageTypes.secondType && lastCalling != null) {
            val callingTime = lastCalling.callingTime
            if (!callingTime.isNullOrBlank()) {
                lastTime = callingTime
            }
        }
        // startTime lets the listener hold back delivery until at least 500 ms have passed since
        // this point.
        val startTime = System.currentTimeMillis()
        AndroidpnLog.debug(tag, "getFilterMessageList: serial = ${filter?.serial}" + ",lastTime=" + lastTime)
        // A serial query is used only when the filter has a real serial; a date-only filter or no
        // filter uses the general list, with the date applied through lastTime and the listener's
        // trimming.
        val dataRequest = if (filter != null && filter.hasFilter()) {
            if (!FilterInfo.isBlankOrPlaceholder(filter.serial)) {
                CallingRemoteDataSource.getCallingListBySerial(
                    filter.serial,
                    lastTime,
                    CallingContract.Constants.pageSize
                )
            } else CallingRemoteDataSource.getCallingList(
                lastTime,
                CallingContract.Constants.pageSize
            )
        } else {
            CallingRemoteDataSource.getCallingList(
                lastTime,
                CallingContract.Constants.pageSize
            )
        }
        dataRequest.asyncGet(CallingListListener(filter, lastTime, startTime, type))
    }

    fun deleteCallings(vararg ids: String) {
        // Non-empty ids are sent as one comma-joined string; a call with no ids goes to
        // operateAllCallings instead.
        val dataRequest = if (ids.isNotEmpty()) {
            CallingRemoteDataSource.operateCallings(
                CallingContract.Constants.fifthType,
                TextUtils.join(",", ids)
            )
        } else {
            CallingRemoteDataSource.operateAllCallings(
                CallingContract.Constants.fifthType
            )
        }
        view.showLoading()
        dataRequest.asyncRemote(object : AsyncListener<BaseRespV3, VideoGoNetSDKException>() {
            override fun onError(error: VideoGoNetSDKException?) {
                view.hideLoading()
                val e = error as VideoGoNetSDKException
                view.onDeleteCallingsFailed(e)
            }

            override fun onResult(result: BaseRespV3?, from: From?) {
                view.hideLoading()
                view.onDeleteCallingsSuccess(*ids)
                // After a delete succeeds, the main tab refresh runs on the background pool.
                runBackgroundTask()
            }
        })
    }

    /**
     * hideLoading runs on both outcomes even when showLoading was skipped.
     */
    fun deleteCallingsWithLoading(withLoading: Boolean, vararg ids: String) {
        // Same flow as deleteCallings but with fourthType as the request argument and the
        // WithLoading view callbacks; only showLoading depends on withLoading.
        val dataRequest = if (ids.isNotEmpty()) {
            CallingRemoteDataSource.operateCallings(
                CallingContract.Constants.fourthType,
                TextUtils.join(",", ids)
            )
        } else {
            CallingRemoteDataSource.operateAllCallings(
                CallingContract.Constants.fourthType
            )
        }
        if (withLoading) {
            view.showLoading()
        }
        dataRequest.asyncRemote(object : AsyncListener<BaseRespV3, VideoGoNetSDKException>() {
            override fun onError(error: VideoGoNetSDKException?) {
                view.hideLoading()
                val e = error as VideoGoNetSDKException
                view.onDeleteCallingsWithLoadingFailed(e)
            }

            override fun onResult(result: BaseRespV3?, from: From?) {
                view.hideLoading()
                view.onDeleteCallingsWithLoadingSuccess(*ids)
                runBackgroundTask()
            }
        })
    }

    /**
     * Handles one page reply; the constructor captures the filter, bound, start time and load type
     * of the request it answers.
     */
    private inner class CallingListListener constructor(
        private val filter: FilterInfo?,
        private val lastTime: String,
        private val startTime: Long,
        private val type: Int
    ) : AsyncListener<CallingListResp, VideoGoNetSDKException>() {
        override fun onError(error: VideoGoNetSDKException?) {
            val e = error
            AndroidpnLog.error(
                tag,
                "getAlarmBySerialAndDate.onError() called with: e = [$e]" + e!!.errorCode
            )
            // The view receives only the error code here, while the delete paths pass the whole
            // exception.
            view.onLoadCallingsFailed(e.errorCode)
        }

        override fun onResult(result: CallingListResp?, from: From?) {
            var dataRequestResult = result
            val data = ArrayList(dataRequestResult!!.data)
            var fDate = filter?.date
            // Keep only callings of the day the request was made for
            val dateArr = lastTime.split(" ")
            // When a filter date is set and lastTime has a date and a time part, the date part of
            // lastTime replaces the month-day, so items are matched on the full year-month-day
            // string.
            if (dateArr.size > 1 && !FilterInfo.isBlankOrPlaceholder(fDate)) {
                fDate = dateArr[0]
            }
            // Items whose callingTime does not contain that date string are removed; with no
            // filter date the page is kept whole.
            if (!FilterInfo.isBlankOrPlaceholder(fDate)) {
                val iterator=data.iterator()
                while (iterator.hasNext()){
                    val i=iterator.next()
                    if (!fDate?.let { i.callingTime.contains(it) }!!){
                        iterator.remove()
                    }
                }
            }
            val size = data.size
            // hasNext for the view comes from the trimmed size, not from the size of the raw page.
            val needLoadMore = size >= MessageContract.MessageTypes.fourthType
            // Deliver the list no sooner than 500 ms after the request started
            val usedTime = System.currentTimeMillis() - startTime
            // Example: a reply after 120 ms is posted 380 ms later, and one after 700 ms is posted
            // with no delay. Handler() uses the looper of the thread running onResult.
            Handler().postDelayed(
                DelayedListRunnable(
                    data,
                    needLoadMore
                ), (if (usedTime < 500) 500 - usedTime else 0))
            // secondType loads skip the main tab refresh.
            if (type != MessageContract.MessageTypes.secondType) {
                runBackgroundTask()
            }
        }

        private inner class DelayedListRunnable constructor(
            private val callings: ArrayList<CallingInfo>,
            private val hasMore: Boolean
        ) : Runnable {
            override fun run() {
                view.onCallingsLoaded(
                    callings,
                    type,
                    hasMore
                )
            }
        }
    }

    companion object {
        private val tag = "CallingPresenter"

        fun runBackgroundTask() {
            // One shared BackgroundTask object is reused for each refresh; a
            // VideoGoNetSDKException from refreshMainTab is only printed.
            ThreadManager.getBackgroundPool().execute(BackgroundTask)
        }

        private object BackgroundTask : Runnable {
            override fun run() {
                try {
                    val controller = MessageController.getInstance()
                    controller.refreshMainTab()
                } catch (e: VideoGoNetSDKException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
