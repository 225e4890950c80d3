/*
 * Holds a non-empty list of recycler view holder managers, and subclasses map each item to a list
 * index through getIndex. A null or empty list throws at construction.
 */
package unnamed

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager

abstract class ViewHolderManagerGroup<DATA>(managers: List<ViewHolderManager<*, *>?>?) {
    var managers: List<ViewHolderManager<*, *>?>
    abstract fun getIndex(item: DATA): Int

    init {
        if (managers == null || managers.isEmpty()) throw IllegalArgumentException("viewHolderManagers can not be null")
        this.managers = managers
    }
}
