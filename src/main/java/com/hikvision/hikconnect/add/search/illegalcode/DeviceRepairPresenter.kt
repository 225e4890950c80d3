/*
 * Runs the repair for one serial number. It registers a WhitelistRepairWorker and a
 * DeviceRepairSearchTask with a TimeMeter whose sumTime is 120, and forwards each tick to the view
 * as text. onTimeout stops the meter and reports failure; onDestroy only stops it.
 */
package com.hikvision.hikconnect.add.search.illegalcode

import com.videogo.app.BasePresenter

import unnamed.DeviceRepairSearchTask
import unnamed.SecondsListener
import unnamed.TimeMeter
import unnamed.WhitelistRepairWorker

class DeviceRepairPresenter(val view: DeviceRepairContract.View2) : BasePresenter(view), DeviceRepairContract.Presenter {
    /**
     * lateinit, so calling onDestroy or onTimeout before startRepairing throws
     * UninitializedPropertyAccessException.
     */
    lateinit var timeMeter: TimeMeter

    /**
     * Both workers are added before start() so the meter runs them under the same count.
     */
    fun startRepairing(serialNo: String) {
        timeMeter = TimeMeter(CountdownListener(this))
        val whitelistRepairWorker = WhitelistRepairWorker(this, serialNo)
        timeMeter.workers.add(whitelistRepairWorker)
        val deviceRepairWorker = DeviceRepairSearchTask(this, serialNo)
        timeMeter.workers.add(deviceRepairWorker)
        timeMeter.sumTime = 120
        timeMeter.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        timeMeter.stop()
    }

    fun onTimeout() {
        timeMeter.stop()
        view.onRequestFailed()
    }

    /**
     * Passes the seconds value through unformatted: 5 becomes "5", with no padding.
     */
    private class CountdownListener(private var presenter : DeviceRepairPresenter) : SecondsListener {
        override fun onSecondsElapsed(seconds: Long) {
            presenter.view.setCountTime("$seconds")
        }
    }
}
