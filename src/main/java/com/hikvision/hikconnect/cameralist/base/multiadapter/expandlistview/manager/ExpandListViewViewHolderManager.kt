/*
 * Each subclass names one item layout, builds its holder from the inflated view and fills it from
 * the data; getView ties these steps together, so an expandable list adapter can return its result
 * directly as a group or child view.
 */
package com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager

import android.content.Context
import android.view.LayoutInflater
import android.view.View

/**
 * 可展开列表中一种 item 的管理：创建 item 的 view 和 ViewHolder（ViewHolder 存在 view 的 tag 里，
 * 复用 convertView 时取回），再把数据绑定上去
 */
@Suppress("UNCHECKED_CAST")
abstract class ExpandListViewViewHolderManager<DATA, VH : Any> {

    abstract fun getLayoutId(): Int

    abstract fun createViewHolder(view: View): VH

    abstract fun bindViewHolder(viewHolder: VH, data: DATA, context: Context, isExpanded: Boolean, position: Int)

    fun getView(convertView: View?, data: DATA, context: Context, isExpanded: Boolean, position: Int): View? {
        // With a null root, inflation ignores the item root's layout params.
        val view = convertView ?: LayoutInflater.from(context).inflate(getLayoutId(), null, false)
        var holder = view.tag as VH?
        if (holder == null) {
            holder = createViewHolder(view)
            view.tag = holder
        }
        bindViewHolder(holder, data, context, isExpanded, position)
        return view
    }
}
