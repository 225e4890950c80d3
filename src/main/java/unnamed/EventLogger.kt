package unnamed

import com.oblatix.ezvizlog.OblatixLog

/**
 * Logs a user action by its id.
 */
object EventLogger {
    @JvmStatic
    fun logEvent(key: Int) {
        OblatixLog.log(AppUserActionEvent(key))
    }
}
