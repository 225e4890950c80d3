/*
 * Links the settings view to BasePresenter and looks up on-screen row holders by class. The
 * activity uses these lookups to send activity results to one specific row.
 */
package com.hikvision.hikconnect.devicemgt.setting.activity

import android.support.v7.widget.RecyclerView
import android.view.View

import com.hikvision.hikconnect.devicemgt.setting.holder.AbstractSettingHolder
import com.videogo.app.BasePresenter

internal class DeviceSettingPresenter(val view: DeviceSettingContract.View2) : BasePresenter(view), DeviceSettingContract.Presenter {

    companion object {
        /**
         * Returns the visible holder whose class is exactly [clazz], or null.
         */
        @JvmStatic
        fun <T : AbstractSettingHolder> findHolder(clazz: Class<T>, view: RecyclerView): T? {
            var holder: T?
            var itemView: View
            var i = 0
            val len = view.getChildCount()
            // Walks only the attached child views, so recycled or off-screen holders are never
            // found, and the first match wins.
            while (i < len) {
                itemView = view.getChildAt(i)
                // T is erased, so this cast is unchecked and the exact-class test below does the
                // filtering; subclasses of clazz do not match.
                holder = view.getChildViewHolder(itemView) as? T
                if (holder != null && holder.javaClass == clazz) {
                    return holder
                }
                i += 1
            }
            return null
        }
    }
}

/**
 * The visible holder of type [T] in the settings list, or null (see [DeviceSettingPresenter.findHolder]).
 */
internal inline fun <reified T : AbstractSettingHolder> holder(presenter: DeviceSettingPresenter, view: RecyclerView): T? =
        DeviceSettingPresenter.findHolder(T::class.java, view)
