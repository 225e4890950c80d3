/*
 * Switches the password field between masked and plain text when the visibility checkbox toggles,
 * with checked meaning masked as in AutoWifiNetConfigActivity.onCreate, then moves the cursor
 * after the last character.
 */
package com.hikvision.hikconnect.add.wificonfig.smartconfig

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.CompoundButton
import com.hikvision.hikconnect.add.commons.widget.HikClearEditText
import unnamed.R

class PasswordVisibilityListener(private val activity: AutoWifiNetConfigActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val edtPassword = activity.findViewById(R.id.edtPassword) as HikClearEditText
        edtPassword.transformationMethod = if (isChecked)
            PasswordTransformationMethod.getInstance()
        else
            HideReturnsTransformationMethod.getInstance()
        val edtPassword1 = activity.findViewById(R.id.edtPassword) as HikClearEditText
        // The selection index equals the text length, for example 8 for an eight-character
        // password, which puts the cursor at the end.
        edtPassword1.setSelection((activity.findViewById(R.id.edtPassword) as HikClearEditText).text.toString().length)
    }


}
