package unnamed

import com.videogo.restful.bean.resp.AreaItem

class AreaIdFilter<T, R>(private val areaId: Int) : bew<T, R> {
    override fun call(items: T): R? {
        @Suppress("UNCHECKED_CAST")
        val areaItems = items as? List<AreaItem>?

        return if (areaItems != null) {
            val filtered = ArrayList<AreaItem>()
            areaItems.forEach { item ->
                if (item.id == areaId) {
                    filtered.add(item)
                }
            }

            // Returns the first item whose id equals areaId, or null when none matches.
            for (filteredItem in filtered) {
                return filteredItem as R?
            }

            null
        } else {
            null
        }
    }
}
