/*
 * Receives the list computed by SettingTypesCallable and passes it to the view through the
 * presenter.
 */
package com.hikvision.hikconnect.devicemgt.setting.activity

import com.hikvision.hikconnect.devicemgt.setting.holder.SettingType

import java.util.ArrayList

import rx.Subscriber

internal class SettingTypesSubscriber(private val presenter: DeviceSettingPresenter) : Subscriber<ArrayList<SettingType>>() {
    override fun onNext(settingTypes: ArrayList<SettingType>?) {
        // A null list leaves the adapter's current items unchanged.
        if (settingTypes != null) {
            presenter.view.showSettingTypes(settingTypes)
        }
    }

    override fun onCompleted() {

    }

    override fun onError(t: Throwable?) {

    }
}
