/*
 * Countdown of sumTime seconds that drives the attached TimeMeterWorker objects and two optional
 * callbacks. start() calls each worker's onStart and then starts a MeterCountdownTimer. Each tick
 * stores the remaining seconds in elapsedSeconds, sends them to the SecondsListener through an
 * Observable and passes them to each worker's onTick. On finish, the timeout callback runs first
 * and then each worker's onTimeout. stop() cancels the timer, calls onStop on each worker and
 * empties the list, so workers must be added again before the next start().
 */
package unnamed

import rx.Observable
import unnamed.TimeoutPollTask.TimeoutListener
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * 计时器实体类
 *
 */
class TimeMeter {

    /**
     * 定时器倒计时类
     */
    private var countDownTimer: MeterCountdownTimer? = null
    /**
     * 读秒回调
     */
    private val listener: SecondsListener?

    /**
     * 计时结束回调
     */
    private val timeoutCallback: TimeoutListener?

    /**
     * 当前剩余的秒数
     */
    var elapsedSeconds: Long = 0

    /**
     * 计时总秒数
     */
    var sumTime: Int = 0
    /**
     * 操作者
     */
    var workers: MutableList<TimeMeterWorker<*>>

    /**
     * 构造方法
     * @param listener
     */
    constructor(listener: SecondsListener?) {

        this.listener = listener
        workers = ArrayList()
        this.timeoutCallback = null
    }

    /**
     * 构造方法
     * @param listener
     * @param timeoutCallback
     */
    constructor(listener: SecondsListener?, timeoutCallback: TimeoutListener?) {

        this.listener = listener
        workers = ArrayList()
        this.timeoutCallback = timeoutCallback
    }

    /**
     * 开启计时器
     */
    fun start() {
        //开始
        if (workers.size > 0) {
            for (worker in workers) {
                worker.onStart()
            }
        } else {
            AndroidpnLog.error("TimeMeter", "remember to add worker before execute onStart function!!!")
        }
        // If sumTime is 0, the workers have already started but no timer runs, so neither ticks
        // nor a timeout follow.
        startTimer()
    }

    /**
     * 开启定时器倒计时
     */
    private fun startTimer() {
        // Cancelling the previous timer keeps two countdowns from writing the same fields when
        // start() is called twice.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }

        if (sumTime == 0) {
            AndroidpnLog.error("TimeMeter", "sumTime must > 0!!!")
            return
        }
        countDownTimer = object : MeterCountdownTimer(sumTime * 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // The 250 ms margin pulls a tick that lands near a whole second down to the lower
                // count. With sumTime 10, a first tick at 10000 ms gives 9, and 4990 ms gives 4.
                elapsedSeconds = (millisUntilFinished - 250L) / 1000L
                AndroidpnLog.debug("TimeMeter", "current time is ms:" + millisUntilFinished + ",second:" + elapsedSeconds)
                //更新进度
                dispatchSeconds(this@TimeMeter)

                //执行各个worker的读秒方法
                notifyWorkersTick(this@TimeMeter)
            }

            override fun onFinish() {
                //超期动作
                notifyWorkersTimeout(this@TimeMeter)
            }
        }

        countDownTimer!!.start()
    }

    /**
     * 停止操作
     */
    fun stop() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }

        countDownTimer = null

        if (workers.size > 0) {
            for (worker in workers) {
                worker.onStop()
            }
        }
        // Workers are only removed here; a timeout leaves them attached.
        workers.clear()
    }

    /**
     * 时间计步器的分发
     *
     */
    private class TimeMeterSecondsCallback
    /**
     * 构造方法
     * @param timeMeter
     */
    (private val timeMeter: TimeMeter) : Action1<Any> {

        // The emitted value is ignored: elapsedSeconds is read when the callback runs, not when
        // the tick emitted it.
        override fun call(o: Any?) {
            if (timeMeter.listener != null) {
                timeMeter.listener!!.onSecondsElapsed(timeMeter.elapsedSeconds)
            }
        }
    }

    companion object {

        /**
         * 分发秒数
         *
         * @param timeMeter
         */
        private fun dispatchSeconds(timeMeter: TimeMeter) {
            val callback = TimeMeterSecondsCallback(timeMeter)
            val observable = Observable.just(timeMeter.elapsedSeconds)
            // subscribeOn(mainThread) makes the subscription, and so the listener call, happen on
            // the Android main thread.
            observable.observeOn(Schedulers.immediate())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback)
        }

        /**
         * 通知各个work进行计步
         *
         * @param timeMeter
         */
        private fun notifyWorkersTick(timeMeter: TimeMeter) {
            // With no workers, only the seconds listener hears the tick.
            if (timeMeter.workers.size == 0) {
                AndroidpnLog.error("TimeMeter", "notifyWorkerTick(),no worker works now!!!")
                return
            }
            for (worker in timeMeter.workers) {
                worker.onTick(timeMeter.elapsedSeconds.toInt())
            }
        }

        /**
         * 通知各个worker超时动作执行
         *
         * @param timeMeter
         */
        private fun notifyWorkersTimeout(timeMeter: TimeMeter) {
            val timeoutCallback = timeMeter.timeoutCallback
            // Runs even when no workers are attached.
            timeoutCallback?.onTimeout()
            if (timeMeter.workers.size == 0) {
                AndroidpnLog.error("TimeMeter", "notifyTimeout(),no worker works now!!!")
                return
            }
            for (worker in timeMeter.workers) {
                worker.onTimeout()
            }
        }
    }
}
