/*
 * Drives a fingerprint prompt. listenFingerprint hands a FingerprintDialogCallback to
 * FingerprintManagerHelper, and the helper then calls it back. onStart shows a dialog with a hint
 * line. Failures and help messages update that hint. Errors, success and stop dismiss the dialog
 * and drop it, so the next onStart builds a new one. When no fingerprint is enrolled, an alert
 * offers password login (flag 1) or the system settings (any other flag).
 */
package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Vibrator
import android.util.TypedValue
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.elvoro.Laview.R
import com.videogo.util.Utils
import kotlin.jvm.JvmStatic
import unnamed.FingerprintManagerHelper.FingerprintListener

object FingerprintDialogs {
    @JvmStatic
    fun listenFingerprint(fingerprintListener: FingerprintDialogCallback) {
        // The helper may call onNoEnrolledFingerprints at once instead of onStart; the callback
        // handles both paths.
        FingerprintManagerHelper.authenticate(fingerprintListener)
    }

    @JvmStatic
    fun cancelFingerprint() {
        FingerprintManagerHelper.cancel()
    }

    /**
     * flag picks the positive button's label and its action; both are handled by
     * NoFingerprintClickListener.
     */
    fun showNoFingerprintDialog(context: Context, flag: Int) {
        AlertDialog.Builder(context)
            .setTitle(R.string.cannot_use_fingerprints)
            .setMessage(R.string.no_enrolled_fingerprints_tip)
            .setPositiveButton(if (flag == 1) R.string.password_login else R.string.hc_settings, NoFingerprintClickListener(flag, context))
            .setNegativeButton(R.string.cancel, NoFingerprintCancelListener)
            .show()
    }

    /**
     * Every callback except onSucceeded is final. A subclass overriding onSucceeded must call
     * super, or the dialog stays on screen.
     */
    open class FingerprintDialogCallback(
        private val context: Context,
        private val flag: Int
    ) : FingerprintListener {
        private val vibrator: Vibrator
        private var dialog: Dialog? = null
        private var hintView: TextView? = null

        final override fun onNoEnrolledFingerprints() {
            showNoFingerprintDialog(context, flag)
        }

        final override fun onStart() {
            // The dialog is built lazily and reused while it is still set, so repeated onStart
            // calls do not stack dialogs.
            if (dialog == null) {
                val hint = TextView(context)
                // -1 is MATCH_PARENT for both width and height.
                hint.layoutParams = ViewGroup.LayoutParams(-1, -1)
                hint.compoundDrawablePadding = Utils.dip2px(context, 10.0f)
                hint.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.box_fingerprint_image,
                    0,
                    0
                )
                hint.gravity = Gravity.CENTER
                hint.setText(R.string.fingerprint_verify_tip)
                hint.setTextColor(context.resources.getColor(R.color.c4))
                hint.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.f4))
                hint.setPadding(
                    0,
                    Utils.dip2px(context, 25.0f),
                    0,
                    Utils.dip2px(context, 25.0f)
                )
                hintView = hint
                // Both the Cancel button and a cancel event reach FingerprintManagerHelper.cancel,
                // which stops the sensor and then calls onStop here. Back cannot close the dialog.
                dialog = AlertDialog.Builder(context)
                    .setView(hint)
                    .setNegativeButton(R.string.cancel, CancelClickListener)
                    .setOnCancelListener(CancelListener)
                    .setCancelable(false)
                    .create()
            }

            dialog!!.show()
        }

        final override fun onError(errMsgId: Int, errString: CharSequence?) {
            // errString is unwrapped with !! below, so an error other than code 5 must carry a
            // message.
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            dialog = null
            // 5: authentication was canceled, no message is shown
            if (5 != errMsgId) {
                Utils.showToast(context, errString!!.toString())
            }
        }

        final override fun onFailed() {
            // Keeps the dialog open so the user can try again; only the hint text changes.
            hintView?.setText(R.string.fingerprint_failed)
            vibrator.vibrate(LongArray(0), -1)
        }

        final override fun onHelp(helpString: CharSequence?) {
            // The help message from the sensor replaces the hint text; a null message leaves the
            // view empty.
            hintView?.text = helpString
        }

        override fun onSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            dialog = null
        }

        final override fun onStop() {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            dialog = null
        }

        object CancelListener : DialogInterface.OnCancelListener {
            override fun onCancel(dialogInterface: DialogInterface?) {
                FingerprintManagerHelper.cancel()
            }
        }



        init {
            // Uses the platform's "vibrator" service name. The service is fetched once per
            // callback and used by onFailed.
            vibrator = context.getSystemService("vibrator") as Vibrator
        }

        object CancelClickListener : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                // Turns a click into a cancel, so CancelListener runs and stops authentication.
                dialogInterface!!.cancel()
            }
        }
    }

}
