/*
 * Checks the old password field on each edit: the text before the change is saved,
 * LocalValidate.checkInput gets the edited text and that saved copy, and the result is cut to 16
 * characters.
 */
package com.hikvision.hikconnect.accountmgt

import android.text.Editable
import android.text.TextWatcher
import com.videogo.util.LocalValidate

/**
 * 旧密码输入：与新密码输入相同，过滤非法字符并截断到 16 位
 */
internal class OldPwdTextWatcher(private val activity: PswSecurityActivity) : TextWatcher {

    private var lastText: String? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Read from the field rather than from s, so lastText is the field's full text before this
        // edit.
        lastText = activity.oldPwdEt.text.toString()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        LocalValidate.checkInput(s, lastText)
        val text = activity.oldPwdEt.text.toString()
        if (text.length > 16) {
            // Calling setText here runs this watcher again; that pass finds 16 characters and
            // stops. With 20 characters pasted, the first 16 stay and the cursor goes to the end.
            activity.oldPwdEt.setText(text.substring(0, 16))
            activity.oldPwdEt.setSelection(16)
        }
    }
}
