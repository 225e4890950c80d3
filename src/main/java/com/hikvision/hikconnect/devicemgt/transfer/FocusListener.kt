package com.hikvision.hikconnect.devicemgt.transfer

import android.view.View
import kotlinx.android.synthetic.main.fragment_dev_transfer_verify_code.*

/**
 * The clear icon shows only while the code input has the focus and holds text.
 */
class FocusListener(private val fragment: DevTransferVerifyCodeFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val empty = fragment.edit_input_verify_code.text.isNullOrEmpty()
        fragment.verify_code_clear_img.visibility = if (hasFocus && !empty) View.VISIBLE else View.GONE
    }
}
