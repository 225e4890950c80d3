/*
 * Wraps the REST switch-status query for one serial as a Callable, which the presenter runs
 * through Observable.fromCallable.
 */
package com.hikvision.hikconnect.add.complete

import com.videogo.restful.bean.resp.DeviceSwitchStatus
import java.util.concurrent.Callable
import unnamed.RestApiManager

class LoadSwitchStatusCallable(private val serial:String): Callable<List<DeviceSwitchStatus>> {
    override fun call(): List<DeviceSwitchStatus> {
        return RestApiManager.getInstance().getSwitchStatus(serial)
    }
}
