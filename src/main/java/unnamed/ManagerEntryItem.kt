/*
 * Wraps a recycler view holder manager as an ItemManagerEntry whose name is the entry's own
 * toString() text.
 */
package unnamed

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager

class ManagerEntryItem : ItemManagerEntry {
    override val manager: ViewHolderManager<ManagerEntryItem, in BaseViewHolder>

    constructor(manager: ViewHolderManager<in ManagerEntryItem, in BaseViewHolder>) {
        // An unchecked cast that narrows the accepted item type to exactly ManagerEntryItem.
        this.manager = manager as ViewHolderManager<ManagerEntryItem, in BaseViewHolder>
    }

    override val name: String
        get() = this.toString()
}
