/*
 * Wraps one MediaLoader as a process-wide singleton and forwards both calls to it unchanged.
 */
package unnamed

import android.content.Context
import com.videogo.filesmgt.Image

class MediaLoaderProxy private constructor(private val loader: MediaLoader) : MediaLoader {

    override fun loadFolders(callback: MediaLoader.LoadCallback, context: Context) {
        loader.loadFolders(callback, context)
    }

    override fun deleteImages(images: List<Image>, callback: MediaLoader.DeleteCallback, context: Context) {
        loader.deleteImages(images, callback, context)
    }

    companion object {
        var instance: MediaLoaderProxy? = null

        @JvmStatic
        @Synchronized
        fun getInstance(loader: MediaLoader): MediaLoaderProxy {
            // Only the loader from the first call is kept; later arguments are ignored until
            // instance is set to null.
            if (instance == null) {
                instance = MediaLoaderProxy(loader)
            }
            return instance!!
        }

        @JvmStatic
        fun resetInstance() {
            // Clears only the LocalMediaLoader singleton, so its next getInstance builds a fresh
            // loader; the proxy's own instance stays, still holding the loader it was given.
            LocalMediaLoader.instance = null
        }
    }
}
