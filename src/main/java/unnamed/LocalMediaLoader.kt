/*
 * Builds an in-memory list of image folders from a content provider and deletes images from it on
 * request. loadFolders and deleteImages both run on one single-thread executor while holding the
 * loader's monitor, so they run one at a time in the order they were called, and results come back
 * through callbacks posted to the main looper. A load reads folder names with queryFolders, then
 * scanAlbums fills each folder through addImageToFolder, splits the stored new-album folder into
 * day folders and drops empty folders. deleteImages then edits the same shared folders vector.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.videogo.filesmgt.Image
import com.videogo.util.Utils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TreeSet
import java.util.Vector
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Built only through getInstance, so every caller shares one folder list.
 */
class LocalMediaLoader private constructor() : MediaLoader {

    /**
     * Rebuilt by each load and edited in place by deleteImages.
     */
    private val folders = Vector<ImageFolder>()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One worker thread, so queued loads and deletes never overlap.
     */
    private val executor: Executor = Executors.newSingleThreadExecutor()
    /**
     * Produces the 8-digit day keys that scanAlbums uses as day folder names.
     */
    private var dateFormat = SimpleDateFormat("yyyyMMdd")

    /**
     * Read once when the loader is built; folders other than the new album are looked for as
     * subdirectories of this path.
     */
    private var basePath = LocalInfoManager.getInstance().storagePath

    override fun loadFolders(callback: MediaLoader.LoadCallback, context: Context) {
        executor.execute {
            // Locks the loader itself, the same monitor the @Synchronized helpers take, so those
            // helpers re-enter it without blocking.
            synchronized(this) {
                queryFolders(folders, context)

                // With no folder names there is nothing to scan, and the empty snapshot leads to
                // onLoadFinished.
                if (folders.size > 0) {
                    scanAlbums(folders, context)
                }

                // The posted callback reads a copy of the list taken here, so a later load or
                // delete does not change the list the main thread holds.
                val snapshot = Vector(folders)
                handler.post(Runnable {
                    if (snapshot.size > 0) {
                        callback.onFoldersLoaded(snapshot)
                    } else {
                        callback.onLoadFinished()
                    }
                })
            }
        }
    }

    override fun deleteImages(images: List<Image>, callback: MediaLoader.DeleteCallback, context: Context) {
        executor.execute {
            synchronized(this) {
                // Each image is deleted through Utils.deleteImage and then removed from the list
                // by identity, so only the Image instances a load produced are matched.
                for (image in images) {
                    Utils.deleteImage(context, image)

                    var found = false
                    for (folder in folders) {
                        // The loop breaks right after the removal, so the changed list is never
                        // iterated again; the folder loop also breaks after a folder is dropped.
                        for (img in folder.images!!) {
                            if (image === img) {
                                folder.images!!.remove(img)
                                found = true
                                break
                            }
                        }
                        if (found) {
                            // A folder left with no images is dropped, the same rule a load uses
                            // for empty folders.
                            if (folder.images!!.size == 0) {
                                folders.remove(folder)
                            }
                            break
                        }
                    }
                }

                // Posted once after all images are handled, whether or not each one was found in
                // the list.
                handler.post(Runnable {
                    callback.onDeleteFinished()
                })
            }
        }
    }

    @Synchronized
    private fun queryFolders(vector: Vector<ImageFolder>, context: Context) {
        // Cleared first so that a reload does not keep folders from the previous load.
        vector.clear()

        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(
                Image.ImageContract.FOLDERS_URI,
                arrayOf("folderName"),
                null,
                null,
                "folderName DESC"
            )

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast) {
                        val folderName = cursor.getString(0)
                        // Rows with a null or empty folder name are skipped.
                        if (!TextUtils.isEmpty(folderName)) {
                            vector.add(ImageFolder(folderName, Vector()))
                        }
                        cursor.moveToNext()
                    }
                }
            } else {
                AndroidpnLog.logDebug("LocalMediaResource", "loadImageItemList folderCursor is null")
            }
        } catch (e: Exception) {
            // A failing query is only printed, and the folders added before the failure are kept.
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
    }

    @Synchronized
    private fun scanAlbums(vector: Vector<ImageFolder>, context: Context) {
        if (vector.size == 0) {
            AndroidpnLog.logInfo("LocalMediaResource", "no album return")
            return
        }

        val dateList = Vector<ImageFolder>()
        val cr = context.contentResolver
        // The value -1 means the new-album folder was not met in this pass.
        var newAlbumIndex = -1

        for (index in 0 until vector.size) {
            val folder = vector[index]
            // The folder whose name equals the stored new-album name is handled here, and all
            // other folders are scanned by path below.
            if (AppPreferences.newAlbumFolderName.get() == folder.name) {
                // the new album is split into one folder per capture day
                AndroidpnLog.logInfo(
                    "LocalMediaResource",
                    "scan album in path:" + AppPreferences.newAlbumFolderPath.get()
                )
                // Collects one yyyyMMdd string per row, repeats included; the TreeSet below
                // removes the repeats.
                val linkedHashSet = Vector<String>()
                var cursor: Cursor? = null
                try {
                    cursor = cr.query(
                        Image.ImageContract.IMAGES_URI,
                        PROJECTION,
                        "folderName=?",
                        arrayOf(folder.name),
                        "createdTime DESC"
                    )

                    if (cursor != null && cursor.moveToFirst()) {
                        while (!cursor.isAfterLast) {
                            // The day comes from column 5 (osdTime) and falls back to column 6
                            // (createdTime) when osdTime is zero or negative.
                            val date = Date(
                                if (cursor.getLong(5) <= 0L) cursor.getLong(6) else cursor.getLong(5)
                            )
                            linkedHashSet.add(dateFormat.format(date))
                            cursor.moveToNext()
                        }
                    }

                    // Removes repeated days and orders them newest first, which works because
                    // yyyyMMdd strings sort in day order. For example, rows from two days with
                    // three images on the later day give two day folders, the later one first.
                    for (group in TreeSet(linkedHashSet).sortedDescending()) {
                        val imageList = Vector<Image>()
                        dateList.add(ImageFolder(group, imageList))
                        AndroidpnLog.logInfo("LocalMediaResource", "add folder folderName:$group")
                    }

                    // A second pass over the same cursor puts each row into the day folder whose
                    // name matches its formatted day, so in the example the three images land in
                    // the first folder.
                    if (cursor != null && cursor.moveToFirst()) {
                        while (!cursor.isAfterLast) {
                            val date = Date(
                                if (cursor.getLong(5) <= 0L) cursor.getLong(6) else cursor.getLong(5)
                            )
                            for (mediaItem in dateList) {
                                if (dateFormat.format(date) == mediaItem.name) {
                                    addImageToFolder(context.contentResolver, cursor, mediaItem)
                                }
                            }
                            cursor.moveToNext()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    AndroidpnLog.error("LocalMediaResource", "Exception:" + Unit)
                } finally {
                    cursor?.close()
                }
                // Recorded even when the query failed, so the folder is still replaced, in that
                // case possibly by no day folders at all.
                newAlbumIndex = index
            } else {
                // Other folders are expected as subdirectories of basePath with the folder's name.
                val albumPath = basePath + "/" + folder.name
                AndroidpnLog.logInfo("LocalMediaResource", "scan album in path:$albumPath")
                if (File(albumPath).exists()) {
                    val imageCursor = cr.query(
                        Image.ImageContract.IMAGES_URI,
                        PROJECTION,
                        "folderName=?",
                        arrayOf(folder.name),
                        "createdTime DESC"
                    )
                    try {
                        if (imageCursor != null && imageCursor.moveToFirst()) {
                            while (!imageCursor.isAfterLast) {
                                addImageToFolder(context.contentResolver, imageCursor, folder)
                                imageCursor.moveToNext()
                            }
                        }
                    } finally {
                        imageCursor?.close()
                    }
                } else {
                    // When the directory is gone, every image record of that folder is deleted;
                    // the folder keeps an empty list and the sweep below removes it.
                    val deleteCount = cr.delete(
                        Image.ImageContract.IMAGES_URI,
                        "folderName=?",
                        arrayOf(folder.name)
                    )
                    AndroidpnLog.logInfo(
                        "LocalMediaResource",
                        "delete empty folder db record:" + folder.name + "result = " + deleteCount
                    )
                }
            }
        }

        // the new album folder is replaced by its day folders
        if (newAlbumIndex >= 0) {
            // Inserting at the same index keeps the day folders where the new album stood in the
            // name-descending order.
            vector.removeAt(newAlbumIndex)
            vector.addAll(newAlbumIndex, dateList)
        }

        AndroidpnLog.logInfo("LocalMediaResource", "before remove empty data dateList.size:" + vector.size)

        // Uses the iterator's remove so folders can be dropped during the walk; this also drops
        // day folders whose rows were all deleted as incomplete.
        val iterator = vector.iterator()
        while (iterator.hasNext()) {
            val folder = iterator.next()
            val images = folder.images!!
            if (images.isEmpty()) {
                iterator.remove()
                AndroidpnLog.info("LocalMediaResource", "remove empty folder:" + folder.name)
            }
        }

        AndroidpnLog.logInfo("LocalMediaResource", "loadImageItemList dateList.size:" + vector.size)
    }

    @Synchronized
    private fun addImageToFolder(resolver: ContentResolver, cursor: Cursor, folder: ImageFolder) {
        // Columns follow PROJECTION: 0 _id, 1 type, 2 filePath, 3 thumbPath, 4 downloadComplete, 5
        // osdTime, 6 createdTime.
        val imagePath = cursor.getString(2)
        val imagesThumbnailPath = cursor.getString(3)
        val type = cursor.getInt(1)
        val imageFile = File(imagePath)
        val thumbnailFile = File(imagesThumbnailPath)

        // records whose files no longer exist are removed from the database
        if (!imageFile.exists() || !thumbnailFile.exists()) {
            // For this row the clause becomes "_id in(<row _id>)", for example "_id in(42)" for id
            // 42, which deletes only that record; no Image is added for the row.
            val whereClause = StringBuffer()
            if (whereClause.length == 0) {
                whereClause.append("_id in(")
                whereClause.append(cursor.getInt(0))
            } else {
                whereClause.append(",")
                whereClause.append(cursor.getInt(0))
            }
            if (whereClause.length > 0) {
                whereClause.append(")")
                val result = resolver.delete(Image.ImageContract.IMAGES_URI, whereClause.toString(), null)
                AndroidpnLog.warn(
                    "LocalMediaResource",
                    "loadImageItemList delete incomplete data record:" + whereClause + "result = " + result
                )
                return
            }
            return
        }

        val completeState = cursor.getInt(4)
        // The display name is the thumbnail file's name without its folder or extension, so
        // /x/y/clip.jpg gives clip.
        val displayName = getFileNameWithoutExtension(imagesThumbnailPath)

        val image = Image()
        image.bigImagePath = imagePath
        image.setName(displayName)
        if (thumbnailFile.exists()) {
            image.thumbnailPath = imagesThumbnailPath
        } else {
            image.thumbnailPath = imagePath
        }
        image.type = type

        var folderName = folder.name!!
        // An 8-character folder name is split with dots, so 12345678 becomes 1234.56.78; names of
        // any other length are kept as they are.
        if (folderName.length == 8) {
            folderName = folderName.substring(0, 4) + "." + folderName.substring(4, 6) + "." + folderName.substring(6, 8)
        }
        image.day = folderName

        // The image is visible only when the downloadComplete column holds 0.
        image.setVisible(completeState == 0)

        folder.images?.add(image)
    }

    companion object {
        @JvmField
        var instance: LocalMediaLoader? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): LocalMediaLoader {
            // Built lazily under the class lock; setting instance to null, as
            // MediaLoaderProxy.resetInstance does, makes the next call build a new loader with an
            // empty folder list.
            if (instance == null) {
                instance = LocalMediaLoader()
            }
            return instance!!
        }
        /**
         * addImageToFolder and scanAlbums read these columns by index, so reordering them breaks
         * those reads.
         */
        private val PROJECTION = arrayOf("_id", "type", "filePath", "thumbPath", "downloadComplete", "osdTime", "createdTime")

        /**
         * Returns the text after the last slash and before the last dot, trimmed of whitespace and
         * control characters.
         */
        private fun getFileNameWithoutExtension(path: String): String {
            val lastSlash = path.lastIndexOf("/")
            val startIndex = if (lastSlash == -1) 0 else lastSlash
            val fileName = TextUtils.substring(path, startIndex + 1, path.length)
            val lastDot = fileName.lastIndexOf(".")
            // With no dot, the whole name is kept.
            val endIndex = if (lastDot == -1) fileName.length else lastDot
            return TextUtils.substring(fileName, 0, endIndex).trim { it <= ' ' }
        }
    }
}
