/*
 * Holds the selected-index key name and a column count of 3, exposed to Java as static getters.
 */
package unnamed

object ImageListConfig {

    private var selectIndexKey = "mSelectIndex"
    private val imageListKey = "imageList"
    private var columnCount = 3

    @JvmStatic
    fun getSelectIndexKey(): String {
        return selectIndexKey
    }

    @JvmStatic
    fun getColumnCount(): Int {
        return columnCount
    }
}
