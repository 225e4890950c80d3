/*
 * Pairs a title with an expandable-list view holder manager.
 */
package unnamed

import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager

interface ManagerEntry {
    val title: String?
    val manager: ExpandListViewViewHolderManager<*, *>?
}
