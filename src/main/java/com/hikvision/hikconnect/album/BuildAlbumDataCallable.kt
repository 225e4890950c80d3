/*
 * Rebuilds the shared SelectionManager item list from the loaded folders, flattening them in order
 * into header and image entries, and records the total image count. The presenter runs it off the
 * main thread, and the returned 1 is only the value handed to onNext.
 */
package com.hikvision.hikconnect.album

import com.videogo.filesmgt.Image
import unnamed.ImageFolder
import unnamed.MediaItem
import unnamed.SelectionManager
import java.util.concurrent.Callable

class BuildAlbumDataCallable(folders: List<ImageFolder?>) : Callable<Any> {
    private val folders = folders
    override fun call(): Any {
        // The item list and the selection count are both reset first, so entries from an earlier
        // load never mix with this one.
        SelectionManager.getItems().clear()
        SelectionManager.updateSelectedCount(ArrayList())
        var count = 0
        var lastFolder : ImageFolder? = null

        for (folder in folders) {
            val title  = folder?.name
            val images: List<Image>? = folder?.images

            // one section header (type 1) per non-empty folder, followed by its images (type 2)
            if (lastFolder != folder && sizeOfImage(images) > 0) {
                // An unnamed folder takes its first image's day as title; the adapter later splits
                // an eight-character day into dotted parts.
                val sectionTitle = if (title  == null) images?.get(0)?.day else title
                SelectionManager.getItems().add(MediaItem(sectionTitle as Any, 1))
                lastFolder = folder
            }

            if (images != null) {
                for (image in images) {
                    count += 1
                    SelectionManager.getItems().add(MediaItem(image, 2))
                }
            }
        }
        // Only image entries are counted: folders with 3 and 0 images add one header and three
        // images, and count becomes 3.
        SelectionManager.setSelectedCount(count)
        return 1
    }
    private  fun sizeOfImage(images: List<Image>?): Int {
        return images?.size ?: 0
    }
}
