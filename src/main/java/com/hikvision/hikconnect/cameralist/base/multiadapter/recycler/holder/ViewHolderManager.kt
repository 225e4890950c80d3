package com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class ViewHolderManager<DATA, VH : BaseViewHolder> {
    /**
     * This field is not read here; subclasses supply the layout through getLayoutId().
     */
    private var layoutId = 1

    /**
     * 创建item的view
     * @param parent ViewGroup?
     * @return View
     */
    protected open fun inflateView(parent: ViewGroup?): View {
        // attachToRoot is false so the parent adds the view itself; a null parent gives a null
        // context to LayoutInflater.
        return LayoutInflater.from(parent?.context).inflate(getLayoutId(), parent, false)
    }

    protected abstract fun getLayoutId(): Int

    /**
     * 创建ViewHolder
     * @param parent ViewGroup
     * @return VH
     */
    abstract fun createViewHolder(parent: ViewGroup): VH

    /**
     * 绑定ViewHolder
     * @param data DATA
     * @param holder VH
     */
    abstract fun bindViewHolder(data: DATA, holder: VH)
}
