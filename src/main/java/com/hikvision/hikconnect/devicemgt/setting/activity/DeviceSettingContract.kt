/*
 * Sets the settings screen contract: the view receives the computed list of setting types, and the
 * presenter adds nothing to the base one.
 */
package com.hikvision.hikconnect.devicemgt.setting.activity

import com.hikvision.hikconnect.devicemgt.setting.holder.SettingType
import com.videogo.app.BaseContract

import java.util.ArrayList

interface DeviceSettingContract {
    interface View2 : BaseContract.BaseView {
        fun showSettingTypes(types: ArrayList<SettingType>)
    }

    interface Presenter : BaseContract.Presenter
}
