/*
 * Turns a list of SettingType values into row holders for the device settings RecyclerView. Each
 * row's view type is its SettingType ordinal. onCreateViewHolder maps that back to a type, looks
 * up a layout id and holder class in SettingHolderRegistry and builds the holder by reflection,
 * using a blank holder as the fallback. Every holder gets the same DeviceHost and
 * CompositeSubscription.
 */
package com.hikvision.hikconnect.devicemgt.setting.activity

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.hikvision.hikconnect.devicemgt.setting.holder.AbstractSettingHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.BlankViewHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.SettingType

import rx.subscriptions.CompositeSubscription

import unnamed.AndroidpnLog
import unnamed.DeviceHost
import unnamed.SettingHolderRegistry

internal class DeviceSettingAdapter(context: Context, private val host: DeviceHost) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater

    var items = arrayListOf<SettingType>()
    /**
     * One set shared by all holders; DeviceSettingActivity.onDestroy clears it.
     */
    val subscriptions = CompositeSubscription()

    init {
        inflater = LayoutInflater.from(context)
    }


    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val settingHolder = holder as AbstractSettingHolder
        AndroidpnLog.debug("DeviceSettingAdapter", "onCreateViewHolder()$position")
        // No position is passed; the holder refreshes from its own state and the host's device.
        settingHolder.refresh()
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        AndroidpnLog.debug("DeviceSettingAdapter", "onCreateViewHolder()$viewType")
        // values() returns a new array on each call, so it is filled once here and reused.
        if (SettingType.cacheValues.isEmpty()) {
            SettingType.cacheValues = SettingType.values()
        }
        // A view type beyond the known constants gives a blank row.
        return createHolder(if (viewType < SettingType.cacheValues.size) SettingType.cacheValues[viewType] else null, parent)
    }

    public override fun getItemViewType(position: Int): Int {
        return items[position].ordinal
    }

    private fun createBlankViewHolder(): BlankViewHolder {
        return BlankViewHolder(View(host.getActivity()), host, subscriptions)
    }

    private fun createHolder(type: SettingType?, parent: ViewGroup): AbstractSettingHolder {
        if (type == null) {
            return createBlankViewHolder()
        }
        val holderEntry = SettingHolderRegistry.getTypeMap()[type]
        // The registry entry pairs a layout resource id with a holder class; a missing entry or an
        // id of 0 or less gives a blank row.
        if (holderEntry?.first ?: 0 > 0) {
            try {
                // The holder class needs a (View, DeviceHost, CompositeSubscription) constructor;
                // if it has none, or inflation or construction throws, the catch returns a blank
                // row.
                return holderEntry!!.second.getDeclaredConstructor(View::class.java, DeviceHost::class.java, CompositeSubscription::class.java).newInstance(inflater.inflate(holderEntry?.first ?: 0, parent, false), host, subscriptions)
            } catch (e: Exception) {
                return createBlankViewHolder()
            }

        } else {
            return createBlankViewHolder()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
