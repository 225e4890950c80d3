/*
 * Rx mapping function that picks, from a possibly null list of area items, the first one whose id
 * equals the constructor's area id, or null when none matches.
 */
package unnamed

import com.videogo.restful.bean.resp.AreaItem
import rx.functions.Func1

class AreaIdFilter(private val areaId: Int) : Func1<List<AreaItem>?, AreaItem?> {
    override fun call(items: List<AreaItem>?): AreaItem? {
        val areaItems = items

        return if (areaItems != null) {
            val filtered = ArrayList<AreaItem>()
            areaItems.forEach { item ->
                if (item.id == areaId) {
                    filtered.add(item)
                }
            }

            for (filteredItem in filtered) {
                return filteredItem
            }

            null
        } else {
            null
        }
    }
}
