/*
 * Asks the user for a verification code in a dialog that cannot be cancelled and that holds one
 * input field. The constructor builds the dialog once, and every show() rebuilds it, so each
 * showing starts with an empty field. Confirm hides the keyboard, dismisses the dialog and passes
 * the trimmed text to onConfirm. Cancel hides the keyboard, dismisses the dialog and calls
 * onCancel. release() drops the dialog, listener and context, after which show() does nothing and
 * pending clicks report to no one.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

class VerifyCodeDialog {
    private var listener: VerifyCodeListener? = null
    private var context: Context? = null
    private var passwordEdit: EditText? = null
    private var dialog: AlertDialog? = null
    private var titleResId: Int? = null
    private var messageResId: Int? = null

    constructor(context: Context, listener: VerifyCodeListener) {
        this.titleResId = R.string.camera_detail_verifycode_error_title
        this.messageResId = R.string.add_ap_introduce_verify_code_message
        this.listener = listener
        this.context = context
        initDialog(context)
    }

    /**
     * No title is set here, and a null messageResId also leaves out the message, so only the field
     * and buttons remain.
     */
    constructor(context: Context, listener: VerifyCodeListener, messageResId: Int?) {
        this.context = context
        this.listener = listener
        this.titleResId = null
        this.messageResId = messageResId
        initDialog(context)
    }

    /**
     * Each call replaces passwordEdit and dialog, so the clicks act on the most recently inflated
     * field.
     */
    private fun initDialog(ctx: Context) {
        val layout = LayoutInflater.from(ctx).inflate(R.layout.ap_input_verifycode_layout, null)
        passwordEdit = layout.findViewById(R.id.new_password) as EditText?
        passwordEdit?.isFocusable = true
        val builder = AlertDialog.Builder(ctx)
                .setView(layout)
                .setPositiveButton(R.string.confirm, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        hideSoftInput(passwordEdit, ctx)
                        dialog.dismiss()
                        // Surrounding whitespace is removed, so the input " 1234 " reaches
                        // onConfirm as "1234".
                        val password = passwordEdit?.text.toString().trim()
                        // The listener is read when the button is clicked, so after release() no
                        // callback fires.
                        listener?.onConfirm(password)
                    }

                })
                .setNegativeButton(R.string.cancel, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        hideSoftInput(passwordEdit, ctx)
                        dialog.dismiss()
                        listener?.onCancel()
                    }

                })
        if (titleResId != null) {
            builder.setTitle(titleResId!!)
        }
        if (messageResId != null) {
            builder.setMessage(messageResId!!)
        }
        builder.setCancelable(false)
        dialog = builder.create()
    }

    fun show() {
        // Any showing dialog is dismissed before a replacement is built, so two dialogs never
        // stack.
        if (dialog != null && dialog?.isShowing!!) {
            dialog?.dismiss()
        }
        // context is null only after release(), which makes this call a no-op.
        if (context != null) {
            initDialog(context!!)
            dialog?.show()
        }
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    fun release() {
        dialog?.dismiss()
        dialog = null
        listener = null
        context = null
    }


    companion object {
        fun hideSoftInput(view: View?, context: Context) {
            // A view that is not attached to a window has no token, so there is no keyboard to
            // hide for it.
            if (view == null || view.windowToken == null) {
                return
            }
            val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    interface VerifyCodeListener {
        fun onConfirm(verifyCode: String)
        fun onCancel()
    }
}
