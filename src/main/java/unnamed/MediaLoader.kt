/*
 * Loads image folders and deletes images, reporting back through callbacks. LocalMediaLoader calls
 * onLoadFinished instead of onFoldersLoaded when no folders remain.
 */
package unnamed

import android.content.Context
import com.videogo.filesmgt.Image

interface MediaLoader {

    fun loadFolders(callback: LoadCallback, context: Context)
    fun deleteImages(images: List<Image>, callback: DeleteCallback, context: Context)

    interface LoadCallback {
        fun onFoldersLoaded(folders: List<ImageFolder>)
        fun onLoadFinished()
    }

    interface DeleteCallback {
        fun onDeleteFinished()
    }
}
