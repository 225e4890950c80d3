/*
 * Holds the state of one repair run and drives a two-minute countdown for the view. CountDown
 * ticks every second: it writes the rounded seconds left into the presenter, and postCountDown
 * hands them to the view on the main thread. When the timer ends, the count goes to zero, the
 * current step is marked failed, the steps are drawn again and the timeout is shown.
 * countDownSeconds and currentOperate have synchronized accessors because the timer and other
 * callers both use them.
 */
package com.hikvision.hikconnect.add.netconnect.repair.activity

import android.os.CountDownTimer
import com.hikvision.hikconnect.add.netconnect.repair.operates.AbstractOperate
import com.hikvision.hikconnect.add.netconnect.repair.operates.ResultOperate
import com.videogo.app.BasePresenter
import com.videogo.device.DeviceInfoEx
import com.videogo.device.SearchDeviceInfo
import com.videogo.pre.model.device.SadpDeviceInfo
import rx.schedulers.Schedulers
import rx.functions.Action1
import unnamed.AddDeviceOperate
import rx.android.schedulers.AndroidSchedulers
import unnamed.AndroidpnLog
import unnamed.NetRepairConfigOperate
import rx.Observable
import unnamed.R
import unnamed.RedirectOperate
import unnamed.SadpSearchHelper
import unnamed.SearchDeviceOnServerOperate

class NetRepairPresenter(val view: NetRepairContract.View) : BasePresenter(view),
    NetRepairContract.Presenter {

    lateinit var sadpDeviceInfo: SadpDeviceInfo


    var operateSetup: AddDeviceOperate? = null

    var operateResult: RedirectOperate? = null

    lateinit var operateSearchDevice: SearchDeviceOnServerOperate

    lateinit var netRepairOperate: NetRepairConfigOperate

    @get:Synchronized
    @set:Synchronized
    var currentOperate: AbstractOperate? = null


    var deviceInfo: DeviceInfoEx? = null
    var searchDeviceInfo: SearchDeviceInfo? = null

    var countDownTimer: CountDownTimer? = null

    var loginName: String = "admin"

    var verifyCode: String = ""

    var devicePassword: String = ""

    var deviceSerialNo: String = ""

    var adminPassword: String = ""

    var isInAddingProcess: Boolean = true


    @get:Synchronized
    @set:Synchronized
    var countDownSeconds: Int = 60 * 2


    /**
     * Null means failure, and 105002 shows a toast before the failure view. 102032 shows the
     * not-found view, and any other code changes nothing on screen.
     */
    fun handleResultCode(resultCode: Int?) {
        when(resultCode){
            null -> view.showFailure()
            105002 -> {
                view.showToastResource(R.string.added_camera_verycode_fail_title_txt)
                view.showFailure()

            }
            102032 -> view.showDeviceNotFound()
        }
    }

    fun resetCountDown() {
        countDownSeconds = 0
        countDownTimer?.cancel()
        countDownTimer = null
        postCountDown()
    }

    private fun postCountDown() {
        // just captures the count at the moment of the call, and observeOn moves delivery to the
        // Android main thread whichever thread posts it.
        Observable.just(countDownSeconds).subscribeOn(Schedulers.immediate()).observeOn(AndroidSchedulers.mainThread()).subscribe(Action1<Int> {
            view.showCountDown(it)
        })
    }

    /**
     * Both lateinit steps must be assigned before this is called, or Kotlin throws
     * UninitializedPropertyAccessException; the two nullable steps may go through as null.
     */
    fun showOperates() {
        view.showOperates(
            netRepairOperate,
            operateSearchDevice,
            operateSetup,
            operateResult
        )
    }

    fun onTimeout() {
        this.countDownTimer?.cancel()
        this.countDownTimer = null
        view.showTimeout()
    }

    /**
     * Cancelling here means no later tick posts to the view once the presenter is gone, and the
     * SADP search is then shut down.
     */
    override fun onDestroy() {
        super.onDestroy()
        this.countDownTimer?.cancel()
        this.countDownTimer = null
        SadpSearchHelper.shutdownSadp()
    }


    class CountDown(private val presenter: NetRepairPresenter) :
        CountDownTimer(2 * 60 * 1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            // For example, 119,400 ms left gives 119.4, which rounds to 119; 59,600 ms gives 60.
            presenter.countDownSeconds = Math.round(millisUntilFinished / 1000.0f)
            AndroidpnLog.logDebug(
                "Repair",
                "count down time now:${presenter.countDownSeconds},origin Time:$millisUntilFinished"
            )
            presenter.postCountDown()
        }

        override fun onFinish() {
            AndroidpnLog.logDebug(
                "Repair",
                "count down time finish:${presenter.countDownSeconds}"
            )
            // resetCountDown runs first, so the view sees 0, then the failed steps, then the
            // timeout; onTimeout finds the timer reference already cleared.
            presenter?.resetCountDown()
            presenter.currentOperate?.setResultCode(ResultOperate.FAILED)
            presenter.showOperates()
            presenter.onTimeout()
        }
    }

    companion object {

    }
}
