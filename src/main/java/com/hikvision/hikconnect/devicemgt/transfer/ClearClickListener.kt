/*
 * Empties an input on click; each constructor supplies a lookup that finds the input again at
 * click time, in either the verify-code fragment or the transfer fragment's view.
 */
package com.hikvision.hikconnect.devicemgt.transfer

import android.view.View
import android.widget.EditText
import kotlinx.android.synthetic.main.fragment_dev_transfer_verify_code.*
import unnamed.R

/**
 * The clear icon beside an input: empties it.
 */
class ClearClickListener private constructor(private val input: () -> EditText?) : View.OnClickListener {

    constructor(fragment: DevTransferVerifyCodeFragment) : this({ fragment.edit_input_verify_code })

    constructor(fragment: TransferExcuteFragment) : this({ fragment.view?.findViewById<EditText>(R.id.edit_input_account) })

    override fun onClick(v: View?) {
        // If the lookup yields null, nothing happens.
        input()?.setText("")
    }
}
