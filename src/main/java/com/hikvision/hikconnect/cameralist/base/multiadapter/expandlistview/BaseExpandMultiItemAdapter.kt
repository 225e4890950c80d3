/*
 * Drives an ExpandableListView with mixed row types by handing each group and child view to a
 * manager chosen from the class of its data. Group and child managers live in two separate
 * ListViewItemTypeManager instances, so their type numbers are counted apart. Group positions run
 * through headerItems, dataItems and footerItems in that order, while child data and counts come
 * from subclasses, which must implement getChild and getChildrenCount. Managers should be
 * registered before the adapter is attached, since list views read the type counts then.
 */
package com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.type.ListViewItemTypeManager
import unnamed.ExpandManagerGroup
import unnamed.R

abstract class BaseExpandMultiItemAdapter : BaseExpandableListAdapter() {


    /**
     * Replacing the list redraws the whole view at once.
     */
    var dataItems: List<Any> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    val headerItems: List<Any> = arrayListOf()
    val footerItems: List<Any> = arrayListOf()
    private val groupTypeManager = ListViewItemTypeManager()
    private val childTypeManager = ListViewItemTypeManager()

    fun <DATA, VH : Any> addGroupManager(kClass: Class<DATA>, manager: ExpandListViewViewHolderManager<DATA, VH>) {
        groupTypeManager.register(kClass, manager)
    }

    // Registers every manager of the group under its own key, then remembers the group for the class.
    fun <DATA> addGroupType(kClass: Class<DATA>, managers: ExpandManagerGroup<in DATA>) {
        for (manager in managers.managers) {
            // A null entry in the group's managers throws here.
            groupTypeManager.addManagerByKey(ListViewItemTypeManager.typeKeyFor(kClass, manager!!), manager)
        }
        groupTypeManager.groups.put(ListViewItemTypeManager.typeKeyOf(kClass), managers)
    }

    fun <DATA, VH : Any> addChildManager(kClass: Class<DATA>, manager: ExpandListViewViewHolderManager<DATA, VH>) {
        childTypeManager.register(kClass, manager)
    }

    // Groups are laid out as header items, then data items, then footer items.
    override fun getGroup(groupPosition: Int): Any? {
        if (groupPosition < headerItems.size) {
            return headerItems[groupPosition]
        }
        // With 1 header, 3 data items and 1 footer, position 0 is the header, 1 to 3 are dataItems
        // 0 to 2, 4 is the footer and 5 returns null.
        var itemPosition = groupPosition - headerItems.size
        if (itemPosition < dataItems.size) {
            return dataItems[itemPosition]
        }
        itemPosition -= dataItems.size
        if (itemPosition < footerItems.size) {
            return footerItems[itemPosition]
        }
        return null
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        // A type with no manager, or a manager that returns no view, falls back to an inflated
        // empty row, which skips convertView; the !! on getGroup throws for a position past all
        // three lists.
        val manager = groupTypeManager.getManager(getGroupType(groupPosition)) as ExpandListViewViewHolderManager<Any, *>?
        if (manager != null) {
            return manager.getView(convertView, getGroup(groupPosition)!!, parent!!.context, isExpanded, groupPosition)
                    ?: LayoutInflater.from(parent.context).inflate(R.layout.line_adapter_empty, parent, false)
        }
        return LayoutInflater.from(parent!!.context).inflate(R.layout.line_adapter_empty, parent, false)
    }

    override fun getGroupCount(): Int {
        return dataItems.size
    }

    /**
     * Each registered manager counts as one type, and getGroupType must stay below this count for
     * view recycling to work.
     */
    override fun getGroupTypeCount(): Int {
        return groupTypeManager.managers.size
    }

    override fun getGroupType(groupPosition: Int): Int {
        return groupTypeManager.getItemViewType(getGroup(groupPosition))
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {

        val child = getChild(groupPosition, childPosition)
        // Children use their own manager set, and the manager gets false for isExpanded and
        // childPosition in the position slot.
        val manager = childTypeManager.getManager(getChildType(groupPosition, childPosition)) as ExpandListViewViewHolderManager<Any, *>?
        if (manager != null) {
            return manager.getView(convertView, child, parent!!.context, false, childPosition)
                    ?: LayoutInflater.from(parent.context).inflate(R.layout.line_adapter_empty, parent, false)
        }
        return LayoutInflater.from(parent!!.context).inflate(R.layout.line_adapter_empty, parent, false)
    }

    override fun getChildTypeCount(): Int {
        return childTypeManager.managers.size
    }

    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        return childTypeManager.getItemViewType(getChild(groupPosition, childPosition))
    }

    /**
     * Ids are just positions, which matches hasStableIds returning false: an id names a place in
     * the list, not an item.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * Every child can be selected, whatever its type.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

}
