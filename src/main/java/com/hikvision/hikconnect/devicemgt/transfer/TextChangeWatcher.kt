/*
 * Keeps the verify-code input's clear icon and Next button in step with its text as it changes.
 */
package com.hikvision.hikconnect.devicemgt.transfer

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import kotlinx.android.synthetic.main.fragment_dev_transfer_verify_code.*

/**
 * With a code typed, the clear icon shows and Next can be pressed.
 */
class TextChangeWatcher(private val fragment: DevTransferVerifyCodeFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Unlike the account watcher, whitespace counts as text here, and the icon also needs
        // focus, as in FocusListener.
        val empty = s.isNullOrEmpty()
        fragment.verify_code_clear_img.visibility =
                if (!empty && fragment.edit_input_verify_code.hasFocus()) View.VISIBLE else View.GONE
        fragment.next_btn.isEnabled = !empty
    }
}
