/*
 * Pairs a name with a recycler view holder manager.
 */
package unnamed

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager

interface ItemManagerEntry {
    val name: String?
    val manager: ViewHolderManager<*, *>?
}
