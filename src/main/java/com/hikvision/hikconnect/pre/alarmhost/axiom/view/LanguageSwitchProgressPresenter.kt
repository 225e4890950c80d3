/*
 * Supplies device info to the language-switch screen. On construction it reads the current serial
 * from the alarm host cache and fetches that device's info. On destroy it also stops the upgrade
 * executor.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view

import com.videogo.app.BasePresenter
import com.videogo.device.DeviceInfoEx
import unnamed.AlarmHostCache
import unnamed.UpgradeManager

class LanguageSwitchProgressPresenter(val view: LanguageSwitchProgressContract.ProgressView) : BasePresenter(view), LanguageSwitchProgressContract.Presenter {


    private var deviceSerial: String

    var deviceInfo: DeviceInfoEx? = null

    init {
        deviceSerial = AlarmHostCache.getInstance().currentSerial

        deviceInfo = UpgradeManager.getDeviceInfo(deviceSerial)
    }

    override fun onDestroy() {
        super.onDestroy()

        UpgradeManager.stopExecutor()
    }
}
