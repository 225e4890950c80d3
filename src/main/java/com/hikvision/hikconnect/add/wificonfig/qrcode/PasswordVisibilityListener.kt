/*
 * Switches the Wi-Fi password box between masked and plain text as a check button toggles. A
 * checked state masks the password, matching the mapping the activity applies once in onCreate.
 */
package com.hikvision.hikconnect.add.wificonfig.qrcode

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.CompoundButton

import com.hikvision.hikconnect.add.commons.widget.HikClearEditText

import unnamed.R

class PasswordVisibilityListener(private val activity: WiFiQRGenerateActivity) : CompoundButton.OnCheckedChangeListener {

    /**
     * The activity is passed in so the listener can look up the password box by id when each
     * toggle happens.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        activity.findViewById<HikClearEditText>(R.id.wifi_password_edittext).setTransformationMethod(
                if (isChecked) {
                    PasswordTransformationMethod.getInstance()
                } else {
                    HideReturnsTransformationMethod.getInstance()
                })
    }
}
