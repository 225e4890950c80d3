/*
 * Runs the reconfiguration countdown. startCountdown builds a TimeMeter, attaches two search
 * workers for the serial together with this presenter, and starts it. Each tick goes to the view
 * as text, and onDeviceInfoReceived decides whether a reported device ends the wait.
 */
package com.hikvision.hikconnect.add.netconnect.reconfig.fragment

import com.videogo.app.BasePresenter
import com.videogo.pre.model.device.SadpDeviceInfo
import unnamed.AndroidpnLog
import unnamed.ReconfigRemoteSearch
import unnamed.SadpSearchWorker
import unnamed.SecondsListener
import unnamed.TimeMeter

class ReconfigNetworkMainPresenter(val view: ReconfigNetworkMainContract.View2) : BasePresenter(view), ReconfigNetworkMainContract.Presenter {

    /**
     * Replaced on each startCountdown; it must have run before onDeviceInfoReceived or onDestroy,
     * or the lateinit access throws.
     */
    lateinit var timeMeter: TimeMeter

    fun startCountdown(serialNo: String, time: Int) {
        timeMeter = TimeMeter(object : SecondsListener {
            override fun onSecondsElapsed(curSeconds: Long) {
                // The view writes this value into its countdown TextView.
                view.onSerialNoReceived(curSeconds.toString())
            }
        })
        timeMeter.workers.add(SadpSearchWorker(serialNo, this))
        timeMeter.workers.add(ReconfigRemoteSearch(serialNo, this))
        timeMeter.sumTime = time
        timeMeter.start()
    }

    fun onDeviceInfoReceived(deviceInfo: SadpDeviceInfo) {
        // Statuses 1 and 2 stop the meter and hand the device to the view; 3 is only logged; any
        // other status is ignored and the countdown keeps running.
        when (deviceInfo.status) {
            1, 2 -> {
                timeMeter.stop()
                view.onDeviceFound(deviceInfo)
            }
            3 -> {
                //设备不需要激活
                AndroidpnLog.debug("ReconfigNetworkMainPresenter","no need to active device!!!")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        timeMeter.stop()
    }

}
