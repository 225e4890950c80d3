/*
 * Cancel-button handler for the no-fingerprint alert: it logs a user-action event and then cancels
 * the dialog.
 */
package unnamed

import android.content.DialogInterface
import com.oblatix.ezvizlog.OblatixLog

object NoFingerprintCancelListener : DialogInterface.OnClickListener{
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        OblatixLog.log(AppUserActionEvent(150022))
        dialogInterface!!.cancel()
    }
}
