/*
 * Registry that maps view type numbers to ViewHolderManagers for the RecyclerView adapter. A key's
 * index in typeKeys is the view type, and the same index in managers holds that type's manager.
 * Keys are either a class name or, for classes registered with a ViewHolderManagerGroup, the class
 * name joined with the manager's class name. The groups map is keyed by the plain class name.
 */
package com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.type

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import unnamed.ViewHolderManagerGroup

@Suppress("UNCHECKED_CAST")
class ItemTypeManager {
    val typeKeys = ArrayList<String>()
    private val managers = ArrayList<ViewHolderManager<*, *>>()
    /**
     * ViewHolderManagerGroup
     */
    var groups: MutableMap<String, ViewHolderManagerGroup<*>> = HashMap()
    /**
     * item的key和ViewHolderManager一一对应
     * @param key String
     * @param manager ViewHolderManager<*, *>
     */
    fun addManagerByKey(key: String, manager: ViewHolderManager<*, *>) {
        // A repeated key replaces its manager at the same index, so existing view type numbers
        // stay stable.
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
    fun getManager(itemType: Int): ViewHolderManager<*, *>? {
        // When managers is empty the range 0..-1 is empty, so every type yields null, as does -1.
        return if (itemType in 0..(managers.size - 1)) {
            managers[itemType]
        } else {
            null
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
         * @param viewHolderManager ViewHolderManager<*, *>
         * @return String
         */
        fun typeKeyFor(c: Class<*>, viewHolderManager: ViewHolderManager<*, *>): String {
            // Two managers of different classes for one data class get distinct keys. Two
            // instances of the same manager class share a key, so the later one replaces the
            // earlier.
            return c.name + viewHolderManager.javaClass.name
        }
    }

}
