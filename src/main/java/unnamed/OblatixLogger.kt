/*
 * Wraps a user-action id in an AppUserActionEvent and hands it to OblatixLog.
 */
package unnamed

import com.oblatix.ezvizlog.BaseEvent
import com.oblatix.ezvizlog.OblatixLog

object OblatixLogger {
    fun logEvent(id: Int) {
        OblatixLog.log(AppUserActionEvent(id) as BaseEvent)
    }
}
