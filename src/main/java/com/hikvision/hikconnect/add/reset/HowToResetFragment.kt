/*
 * Base for the reset-instruction fragments; it holds the device type, reset flag and the callback
 * that onNextStep forwards to.
 */
package com.hikvision.hikconnect.add.reset

import com.videogo.app.BaseFragment
import com.videogo.devicemgt.AddDeviceType
import unnamed.ResetCallback

open class HowToResetFragment : BaseFragment() {
    var deviceType: AddDeviceType? = null
    var resetFlag: Boolean? = false
    var listener: ResetCallback? = null

    fun onNextStep() {
        if (listener != null) {
            listener?.onNextStep()
        }
    }
}
