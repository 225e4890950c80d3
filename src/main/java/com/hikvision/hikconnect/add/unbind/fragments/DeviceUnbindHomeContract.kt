/*
 * Defines the callbacks the unbind screen gives its presenter and listeners; the presenter
 * interface adds nothing to the base contract.
 */
package com.hikvision.hikconnect.add.unbind.fragments

import android.graphics.drawable.Drawable
import com.videogo.app.BaseContract

interface DeviceUnbindHomeContract {

    interface DeviceUnbindHomeView : BaseContract.BaseView {
        fun unbindDevice()
        fun onUnbindSuccess()
        fun showVerifyCode(drawable: Drawable)
    }

    interface Presenter : BaseContract.Presenter
}
