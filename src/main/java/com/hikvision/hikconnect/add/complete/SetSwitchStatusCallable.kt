/*
 * Sets switch type 22 on one channel. It returns true whenever DeviceControl returns, so any
 * failure reaches the subscriber as an exception.
 */
package com.hikvision.hikconnect.add.complete

import java.util.concurrent.Callable
import unnamed.DeviceControl

class SetSwitchStatusCallable(private val deviceSerial: String, private val enable:Int, private val channelNo:Int): Callable<Boolean> {
    override fun call(): Boolean {
        // switch type 22 is the sound collection switch
        DeviceControl.switchStatusWithChannel(deviceSerial, enable, 22, channelNo)
        return true
    }
}
