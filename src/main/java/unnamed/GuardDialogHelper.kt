package unnamed

import android.app.AlertDialog
import android.content.Context
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.pre.alarmhost.axiom.constant.ErrorHandler

/**
 * Tells the user why an alarm host refused an operation (arming, adding a device ...), by the
 * error code it answered with.
 */
object GuardDialogHelper {
    fun showDialog(errorCode: Int, context: Context) {
        AlertDialog.Builder(context)
            .setMessage(ErrorHandler.getErrorDesc(context, errorCode))
            .setPositiveButton(R.string.confirm, null)
            .show()
    }
}
