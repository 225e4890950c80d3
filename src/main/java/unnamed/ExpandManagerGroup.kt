/*
 * Maps each item to one of a fixed, non-empty list of expandable-list managers by index.
 * Subclasses compute that index in getManagerIndex.
 */
package unnamed

import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager

abstract class ExpandManagerGroup<DATA>(managers: List<ExpandListViewViewHolderManager<*, *>?>) {
    var managers: List<ExpandListViewViewHolderManager<*, *>?>
    abstract fun getManagerIndex(item: DATA): Int
    fun getManagerFor(item: Any?): ExpandListViewViewHolderManager<*, *>? {
        // The cast to DATA is unchecked, so a wrong item type shows up only inside
        // getManagerIndex. An index outside 0..size-1 throws, for example 3 when there are three
        // managers.
        val position: Int = getManagerIndex(item as DATA)
        if (position < 0 || position > managers.size - 1) {
            throw IllegalArgumentException("ViewHolderManagerGroup中的getViewHolderManagerIndex方法返回的index必须在有效范围内")
        }
        return managers.get(position)
    }

    companion object {
        @JvmStatic
        fun getManagerName(manager: ExpandListViewViewHolderManager<*, *>): String {
            return manager.javaClass.getName()
        }
    }

    init {
        if (managers.isEmpty()) throw IllegalArgumentException("viewHolderManagers can not be null")
        this.managers = managers
    }
}
