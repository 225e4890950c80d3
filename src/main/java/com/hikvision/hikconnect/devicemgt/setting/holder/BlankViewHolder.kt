/*
 * A placeholder setting row for TYPE_BLANK: isSupported returns false for every device,
 * getLayoutId returns -1 rather than a layout resource, and the bind, refresh and click hooks do
 * nothing.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.view.View
import com.videogo.device.DeviceInfoEx
import rx.subscriptions.CompositeSubscription
import unnamed.DeviceHost
import unnamed.SettingTypeBinding

@SettingTypeBinding(type = SettingType.TYPE_BLANK)
class BlankViewHolder(view: View, host: DeviceHost?, sub: CompositeSubscription?) :
    AbstractSettingHolder(view, host, sub) {

    override fun isSupported(device: DeviceInfoEx?): Boolean
    {
        return false
    }

    override fun bindViews() {
    }

    override fun refresh() {
    }

    override fun onClick(v: View) {
    }

    override fun getLayoutId(): Int {
        return -1
    }
}
