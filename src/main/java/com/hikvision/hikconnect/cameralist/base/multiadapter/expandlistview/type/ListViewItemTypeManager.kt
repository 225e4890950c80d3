/*
 * Maps list items to integer view types for an expandable list by keeping two parallel lists,
 * where a key's index in typeKeys is the view type and the same index in managers holds its
 * ExpandListViewViewHolderManager. A key is either a data class name or, for classes found in
 * groups, the class name followed by the group's name for the manager it picks. ManagerEntry items
 * carry their own title and manager and are added the first time getItemViewType sees them. Plain
 * data whose key was never added gets type -1.
 */
package com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.type

import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager
import unnamed.ExpandManagerGroup
import unnamed.ManagerEntry

@Suppress("UNCHECKED_CAST")
class ListViewItemTypeManager {
    /**
     * Must stay the same length as managers and aligned by index; within this class only
     * addManagerByKey writes to either list.
     */
    private val typeKeys = ArrayList<String>()
    val managers = ArrayList<ExpandListViewViewHolderManager<*, *>>()
    var groups: MutableMap<String, ExpandManagerGroup<*>> = HashMap()
    /**
     * 注册
     * @param c Class<*>
     * @param manager ViewHolderManager<*, *>
     */
    fun register(c: Class<*>, manager: ExpandListViewViewHolderManager<*, *>) {
        addManagerByKey(typeKeyOf(c), manager)
    }

    /**
     * 注册
     * @param key String
     * @param manager ViewHolderManager<*, *>
     */
    fun addManagerByKey(key: String, manager: ExpandListViewViewHolderManager<*, *>) {
        // A repeated key swaps the manager in place, so its view type number is unchanged;
        // registering one class twice keeps index 0 and replaces only the manager.
        if (typeKeys.contains(key)) {
            val index = typeKeys.indexOf(key)
            managers[index] = manager
        } else {
            typeKeys.add(key)
            managers.add(manager)
        }
    }

    /**
     * 获取ViewHolderManager
     * @param itemType Int
     * @return ViewHolderManager<*, *>?
     */
    fun getManager(itemType: Int): ExpandListViewViewHolderManager<*, *>? {
        // Any number outside the list, such as the -1 given for a null item, yields null.
        return if (itemType >= 0 && itemType < managers.size) {
            managers[itemType]
        } else {
            null
        }
    }

    fun getItemViewType(o: Any?): Int {
        return if (o == null) -1 else {
            if (o is ManagerEntry) {
                val key = o.title
                var index = typeKeys.indexOf(key)
                // An unseen title is appended, so its view type is the new last index, e.g. 3 when
                // three keys already exist.
                if (index < 0) {
                    addManagerByKey(key!!, o.manager!!)
                    index = typeKeys.size - 1
                }
                index
            } else {
                val dataClsName = o.javaClass.name
                // A grouped class asks its group which manager fits this item and builds the same
                // composite key as typeKeyFor.
                val name = if (groups.containsKey(dataClsName)) {
                    val group = groups[dataClsName]!! as ExpandManagerGroup<Any>
                    val manager = group.getManagerFor(o)
                    typeKeyFor(o.javaClass, manager!!)
                } else {
                    dataClsName
                }
                // Gives -1 when no key matches.
                typeKeys.indexOf(name)
            }
        }
    }
    companion object {

        /**
         * 标记类所对应的key，便于后续根据数据得到其index后查找对应的ViewHolderManager
         * @param clazz Class<*>
         * @return String
         */
        fun typeKeyOf(clazz: Class<*>): String = clazz.name
        /**
         * 得到该类对应于某个ViewHolderManager的key
         * @param c Class<*>
         * @param itemManager ViewHolderManager<*, *>
         * @return String
         */
        fun typeKeyFor(c: Class<*>, itemManager: ExpandListViewViewHolderManager<*, *>): String {
            return c.name + ExpandManagerGroup.getManagerName(itemManager)
        }
    }
}
