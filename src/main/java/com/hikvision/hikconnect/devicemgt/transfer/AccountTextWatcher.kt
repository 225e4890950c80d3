/*
 * Keeps the account input's clear icon and confirm button in step with whether the text holds
 * anything but whitespace.
 */
package com.hikvision.hikconnect.devicemgt.transfer

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageView
import unnamed.R

/**
 * With an account typed, the clear icon shows and the transfer can be confirmed.
 */
class AccountTextWatcher(private val fragment: TransferExcuteFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Does nothing while the fragment has no view.
        val view = fragment.view ?: return
        // Text made only of spaces counts as empty here.
        val empty = s.isNullOrBlank()
        view.findViewById<ImageView>(R.id.edit_account_clear_img).visibility = if (empty) View.GONE else View.VISIBLE
        view.findViewById<Button>(R.id.ensure_btn).isEnabled = !empty
    }
}
