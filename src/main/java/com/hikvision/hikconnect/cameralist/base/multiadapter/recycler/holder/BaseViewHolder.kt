/*
 * A RecyclerView holder that can carry the manager that made it; the field stays null until
 * something assigns it.
 */
package com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 多类型列表的ViewHolder基类，记住创建它的[ViewHolderManager]，绑定时不必再按类型查找
 */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var viewHolderManager: ViewHolderManager<*, *>? = null
}
