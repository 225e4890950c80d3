/*
 * Presenter the activity picks when the device type extra is anything other than 1.
 */
package com.hikvision.hikconnect.liveview.alarmoutput

class LocalAlarmOutputPresenter(view: AlarmOutputContract.AlarmOutputView) : BaseAlarmOutputPresenter(view) {
    override fun setOutputState(deviceSerial: String, outIndex: Int, isOpen: Boolean, addr: String) {
        //本地需要什么处理
    }
}
