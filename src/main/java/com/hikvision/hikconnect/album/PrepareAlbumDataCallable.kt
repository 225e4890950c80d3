/*
 * Prunes the shared SelectionManager list in place after a deletion. Image entries with
 * downloadComplete or selected set are removed, then any header left with no images is dropped.
 * One pass tracks the latest header and whether any image under it was kept. Empty headers are
 * collected and removed after the loop, because only the iterator may change the list during
 * iteration.
 */
package com.hikvision.hikconnect.album

import com.videogo.filesmgt.Image
import unnamed.SelectionManager
import unnamed.MediaItem
import java.util.concurrent.Callable

object PrepareAlbumDataCallable: Callable<Any> {
    override fun call(): Any? {

        // isHeaderPresenting stays true while the latest header, held in currentHeader, has no
        // kept image yet.
        var isHeaderPresenting = false
        var currentHeader: MediaItem? = null
        val iterator = SelectionManager.getItems().iterator()
        val headersToRemove = mutableListOf<MediaItem>()

        while(iterator.hasNext()) {
            val current = iterator.next()

            if (current.type == 2) {
                val img = current.data as Image
                if (img.downloadComplete || img.selected) {

                    //1.移除选择项
                    iterator.remove()
                } else {
                    // a kept item means the current section still has content
                    isHeaderPresenting = false
                    currentHeader = null
                }
            }else if (current.type == 1) {
                //2.标记之前的区分页中没有内容的
                if (isHeaderPresenting && currentHeader != null) {
                    headersToRemove.add(currentHeader)
                }
                // Example: for [H1, A selected, H2, B kept], reaching H2 flags H1, so the list
                // ends as [H2, B].
                isHeaderPresenting = true
                currentHeader = current

            }
        }

        //3.移除空的区分项
        if (!headersToRemove.isEmpty()) {
            SelectionManager.getItems().removeAll(headersToRemove)
        }
        // The last header is never flagged in the loop, since no later header follows it: [H1, A
        // kept, H2, B selected] leaves [H1, A, H2], and this check drops H2.
        if (!SelectionManager.getItems().isEmpty()) {
            val lastItem = SelectionManager.getItems().last()
            if (lastItem.type == 1) {
                SelectionManager.getItems().remove(lastItem)
            }
        }

        return 1
    }
}
