/*
 * Dialog button handler that only dismisses the dialog; having no state, it is shared as the
 * single INSTANCE, which @JvmField exposes to Java as a static field.
 */
package com.hikvision.hikconnect.account.register

import android.content.DialogInterface

/**
 * 退出确认对话框的取消按钮：只关闭对话框
 */
internal class CancelDialogListener private constructor() : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    companion object {
        @JvmField
        val INSTANCE = CancelDialogListener()
    }
}
