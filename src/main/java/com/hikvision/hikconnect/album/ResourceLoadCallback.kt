/*
 * Once the repository finishes deleting the files, hands the same image list to the presenter so
 * it can prune the shared list and report the count.
 */
package com.hikvision.hikconnect.album

import android.content.Context
import com.videogo.filesmgt.Image
import unnamed.MediaLoader

class ResourceLoadCallback(impl: PhotoAlbumPresenterImpl, list: List<Image>, context: Context): MediaLoader.DeleteCallback{
    override fun onDeleteFinished() {
        impl.deleteImages(list)
    }

    private val impl = impl
    private val list = list
    private val context = context
}
