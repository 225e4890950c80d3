/*
 * RecyclerView adapter that shows headers, then items, then footers as one list and hands each
 * position to a ViewHolderManager chosen by view type. getItemViewType turns the item at a
 * position into an index into ItemTypeManager.typeKeys. onCreateViewHolder looks the manager up by
 * that index and stores it on the holder, and onBindViewHolder later binds through that stored
 * manager. Each data class, or a group of managers for it, must be registered before items of that
 * class are shown. Under a GridLayoutManager, items whose manager is a CustomViewManager fill the
 * whole row.
 */
package com.hikvision.hikconnect.cameralist.base.multiadapter.recycler

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.type.ItemTypeManager

import unnamed.CustomViewManager
import unnamed.ItemManagerEntry
import unnamed.ManagerEntryItem
import unnamed.ViewHolderManagerGroup

@Suppress("UNCHECKED_CAST")
open class BaseMultiItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * setItems keeps the given list itself, so later changes to that list appear after the next
     * notify call.
     */
    var items: MutableList<Any> = ArrayList()
        private set
    val headers: MutableList<Any> = ArrayList()
    val footers: MutableList<Any> = ArrayList()
    /**
     * item类型管理
     */
    private var itemTypeManager = ItemTypeManager()

    /**
     * The holder already carries the manager set in onCreateViewHolder, so binding needs no second
     * type lookup.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as BaseViewHolder
        val manager = h.viewHolderManager as ViewHolderManager<Any?, BaseViewHolder>
        manager.bindViewHolder(getItem(position), h)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The !! throws when viewType has no manager, such as -1 for a null item or an
        // unregistered class.
        val manager: ViewHolderManager<Any, BaseViewHolder> = itemTypeManager.getManager(viewType)!! as ViewHolderManager<Any, BaseViewHolder>
        val holder = manager.createViewHolder(parent)
        holder.viewHolderManager = manager
        return holder
    }

    /**
     * 注册数据与ViewHolderManager的对应关系
     * @param dataCls Class<DATA>
     * @param manager ViewHolderManager<in DATA, VH>
     */
    fun <DATA, VH : BaseViewHolder> register(dataCls: Class<DATA>, manager: ViewHolderManager<in DATA, VH>) {
        itemTypeManager.addManagerByKey(ItemTypeManager.typeKeyOf(dataCls), manager)
    }

    /**
     * 注册数据与ViewHolderManagerGroup的对应关系
     * @param dataCls Class<DATA>
     * @param managerSet ViewHolderManagerGroup<in DATA>
     */
    fun <DATA> register(dataCls: Class<DATA>, managerSet: ViewHolderManagerGroup<in DATA>) {
        // Each manager in the group gets its own key, made of the class name and the manager class
        // name, and so its own view type. The group itself is stored under the plain class name so
        // getItemViewType can find it.
        for (manager in managerSet.managers) {
            itemTypeManager.addManagerByKey(ItemTypeManager.typeKeyFor(dataCls, manager!!), manager)
        }
        itemTypeManager.groups[ItemTypeManager.typeKeyOf(dataCls)] = managerSet
    }

    fun setItems(items: MutableList<Any>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * 移除底部的itemView
     * @param itemView View
     */
    fun removeFooter(itemView: View) {
        // Only the first matching footer is removed. The break matters because removing from the
        // list inside a for-each loop would throw ConcurrentModificationException on the next
        // step.
        for (footer in footers) {
            if (footer is ManagerEntryItem) {
                val manager = footer.manager
                if (manager is CustomViewManager && manager.itemView === itemView) {
                    footers.remove(footer)
                    break
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size + headers.size + footers.size
    }

    override fun getItemViewType(position: Int): Int {
        val o = getItem(position)
        return if (o == null) -1 else {
            if (o is ItemManagerEntry) {
                val item = o
                val key = item.name
                // An ItemManagerEntry registers its own manager under its name on first sight, so
                // its type becomes the last index.
                var index = itemTypeManager.typeKeys.indexOf(key)
                if (index < 0) {
                    itemTypeManager.addManagerByKey(key!!, item.manager!!)
                    index = itemTypeManager.typeKeys.size - 1
                }
                index
            } else {
                val dataClsName = o.javaClass.name
                val name = if (itemTypeManager.groups.containsKey(dataClsName)) {
                    val group = itemTypeManager.groups[dataClsName]!! as ViewHolderManagerGroup<Any>
                    val index = group.getIndex(o)
                    // The group's index must fall within its managers; with 2 managers, a returned
                    // 2 or -1 throws.
                    if (index < 0 || index > group.managers.size - 1) {
                        throw IllegalArgumentException("ViewHolderManagerGroup中的getViewHolderManagerIndex方法返回的index必须在有效范围内")
                    }
                    val manager = group.managers[index]
                    ItemTypeManager.typeKeyFor(o.javaClass, manager!!)
                } else {
                    dataClsName
                }
                // An unregistered class gives -1.
                itemTypeManager.typeKeys.indexOf(name)
            }
        }
    }

    private fun getItem(position: Int): Any? {
        // With 2 headers, 3 items and 1 footer, position 4 gives items[2], position 5 gives
        // footers[0], and position 6 gives null.
        if (position < headers.size) {
            return headers[position]
        }
        val nHeadPosition = position - headers.size
        if (nHeadPosition < items.size) {
            return items[nHeadPosition]
        }
        val nFootPosition = nHeadPosition - items.size
        return if (nFootPosition < footers.size) {
            footers[nFootPosition]
        } else null
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.getLayoutManager()
        if (layoutManager is GridLayoutManager) {
            layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Uses the adapter's own type lookup, so the span matches the manager that
                    // created the holder.
                    val viewHolderManager = itemTypeManager.getManager(this@BaseMultiItemAdapter.getItemViewType(position))
                    return if (viewHolderManager is CustomViewManager) {
                        layoutManager.spanCount
                    } else 1
                }
            })
        }
    }

    companion object

}
