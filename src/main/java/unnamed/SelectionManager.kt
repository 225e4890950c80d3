/*
 * Holds one shared list of media items and a selected count. Entries whose type is 2 carry an
 * Image in data, and every method here ignores entries of any other type. Selection is stored in
 * each Image's downloadComplete flag: selectAll and deselectAll set the flag, and
 * getSelectedImages and countEnabledImages read it.
 */
package unnamed

import com.videogo.filesmgt.Image

object SelectionManager {

    private var items: ArrayList<MediaItem> = ArrayList()
    private var selectedCount: Int = 0

    @Synchronized
    fun getItems(): ArrayList<MediaItem> {
        // Returns the live list, not a copy, so a caller that adds items changes what every other
        // method sees.
        return items
    }

    @Synchronized
    fun updateSelectedCount(items: ArrayList<MediaItem>) {
        var count = 0
        for (item in items) {
            if (item.type == 2) {
                count++
            }
        }
        selectedCount = count
    }

    @Synchronized
    fun setSelectedCount(count: Int) {
        selectedCount = count
    }

    @Synchronized
    fun getSelectedCount(): Int {
        return selectedCount
    }

    @JvmStatic
    fun getSelectedImages(): List<Image> {
        val result = ArrayList<Image>()
        for (item in items) {
            // Of three images with two flagged, only those two are returned.
            if (item.type == 2) {
                val image = item.data as Image
                if (image.downloadComplete) {
                    result.add(image)
                }
            }
        }
        return result
    }

    @JvmStatic
    fun getAllImages(): ArrayList<Image> {
        val result = ArrayList<Image>()
        for (item in items) {
            if (item.type == 2) {
                result.add(item.data as Image)
            }
        }
        return result
    }

    @JvmStatic
    fun countEnabledImages(): Int {
        var count = 0
        for (item in items) {
            // Three images with two flagged give a count of 2.
            if (item.type == 2) {
                val image = item.data as Image
                if (image.downloadComplete) {
                    count++
                }
            }
        }
        return count
    }

    @JvmStatic
    fun selectAll() {
        for (item in items) {
            if (item.type == 2) {
                (item.data as Image).downloadComplete = true
            }
        }
    }

    @JvmStatic
    fun deselectAll() {
        for (item in items) {
            if (item.type == 2) {
                (item.data as Image).downloadComplete = false
            }
        }
    }
}
