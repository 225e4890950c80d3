package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.text.InputType
import android.widget.EditText
import com.hikvision.hikconnect.R

/**
 * The input dialog of the add-device screens: asks for the Wi-Fi password or the device's verify
 * code and hands the text (or the cancel) to the screen's callback. The dialog is built on first
 * show and kept until release.
 */
class InputWifiWrapper(private val activity: Activity, private val callback: Callback) {

    interface Callback {
        fun onInputConfirm(input: String?)

        fun onInputCancel()
    }

    private var dialog: AlertDialog? = null
    private var input: EditText? = null

    fun show() {
        if (activity.isFinishing) {
            return
        }
        if (dialog == null) {
            val editText = EditText(activity)
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            input = editText
            dialog = AlertDialog.Builder(activity)
                    .setView(editText)
                    .setCancelable(false)
                    .setPositiveButton(R.string.confirm) { _, _ -> callback.onInputConfirm(input?.text?.toString()) }
                    .setNegativeButton(R.string.cancel) { _, _ -> callback.onInputCancel() }
                    .create()
        }
        input?.setText("")
        dialog?.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    /** The screen goes to the background: the dialog is closed but kept for the next show. */
    fun pause() {
        dialog?.dismiss()
    }

    fun release() {
        dialog?.dismiss()
        dialog = null
        input = null
    }
}
