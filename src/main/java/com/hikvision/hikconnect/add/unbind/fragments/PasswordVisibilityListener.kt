/*
 * Switches whether the device password field masks its text when the checkbox changes, reaching
 * the field through the fragment's synthetic view property.
 */
package com.hikvision.hikconnect.add.unbind.fragments

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.CompoundButton
import kotlinx.android.synthetic.main.fragment_device_unbind_home.*

/**
 * Desc :    OnCheckedChangeListener
 */
internal class PasswordVisibilityListener constructor(private val fragment: DeviceUnbindHomeFragment) :
        CompoundButton.OnCheckedChangeListener {
    // Checked means masked and unchecked shows plain text. The cursor is then placed after the
    // last character so typing continues at the end.
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        fragment.edit_device_password.transformationMethod =
                if (isChecked) PasswordTransformationMethod.getInstance() else HideReturnsTransformationMethod.getInstance()
        fragment.edit_device_password.setSelection(fragment.edit_device_password.text.toString().length)
    }
}
