/*
 * Switches an alarm output through DeviceConnectionRepository and reports the result to the view.
 */
package com.hikvision.hikconnect.liveview.alarmoutput

import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import unnamed.DeviceConnectionRepository

class CloudAlarmOutputPresenter(view: AlarmOutputContract.AlarmOutputView) : BaseAlarmOutputPresenter(view) {
    override fun setOutputState(deviceSerial: String, outIndex: Int, isOpen: Boolean, addr: String) {
        // Loading is hidden on both paths. The view's switch state changes only on success, and a
        // failure leaves it as it was.
        view.showLoading()
        DeviceConnectionRepository.setAlarmOutput(deviceSerial, outIndex, isOpen, addr).asyncRemote(object : AsyncListener<Void?, Exception>() {
            override fun onResult(o: Void?, from: From?) {
                view.updateSwitchState(outIndex, isOpen)
                view.hideLoading()
            }

            override fun onError(o: Exception?) {
                view.showOperationFailed()
                view.hideLoading()
            }
        })
    }
}
