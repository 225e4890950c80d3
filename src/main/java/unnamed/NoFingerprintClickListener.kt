/*
 * Handles the positive button of the no-fingerprint alert. Flag 1 opens the login screen. Any
 * other flag logs a user-action event and opens the system settings.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.util.ActivityUtils

class NoFingerprintClickListener(private val flag: Int, private val context: Context) : DialogInterface.OnClickListener {
    override fun onClick(diag: DialogInterface?, which: Int) {
        if (flag == 1) {
            // The cast requires context to be an Activity whenever flag is 1.
            ActivityUtils.startLoginScreen(context as Activity)
            return
        }
        OblatixLog.log(AppUserActionEvent(150023))
        // "android.settings.SETTINGS" is the standard action for the system settings screen.
        val intent = Intent("android.settings.SETTINGS")
        context.startActivity(intent)
    }
}
