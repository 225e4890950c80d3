package unnamed

import android.content.DialogInterface
import com.oblatix.ezvizlog.OblatixLog

object NoFingerprintCancelListener : DialogInterface.OnClickListener{
    override fun onClick(p0: DialogInterface?, p1: Int) {
        OblatixLog.log(AppUserActionEvent(150022))
        p0!!.cancel()
    }
}
