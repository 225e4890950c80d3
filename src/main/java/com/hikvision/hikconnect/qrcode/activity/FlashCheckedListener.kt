/*
 * Passes each new checked state of the toggle straight to the scan activity's setFlashOn, so the
 * toggle state and the flash agree.
 */
package com.hikvision.hikconnect.qrcode.activity

import android.widget.CompoundButton

/**
 * 闪光灯开关：选中打开，取消关闭。
 */
class FlashCheckedListener internal constructor(private val activity: ScanProfileInfoActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        activity.setFlashOn(isChecked)
    }
}
