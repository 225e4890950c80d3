package com.hikvision.hikconnect.reactnative

import com.oblatix.ezvizlog.OblatixLog
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.LogModuleInterface
import unnamed.AppUserActionEvent

/**
 * Forwards SDK log calls to OblatixLog, matching the dclog methods on the bridge module; xlogAction
 * is a no-op.
 */
class LogModuleImpl : LogModuleInterface {
    override fun dclogJSON(json: String?) {
        OblatixLog.log(json)
    }

    override fun dclogAction(num: Int) {
        OblatixLog.log(AppUserActionEvent(num))
    }

    override fun xlogAction(num: Int, jsonStr: String?) {

    }

}
