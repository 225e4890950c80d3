/*
 * Drives the album screen by loading folders through a repository proxy, rebuilding the shared
 * item list in the background, and telling the view when data, errors or deletion counts are
 * ready. Deletion takes two steps. First the repository removes the files. Then
 * ResourceLoadCallback calls deleteImages, which prunes the shared list off the main thread and
 * reports how many were removed. Each flow shows loading first and hides it when its result
 * arrives.
 */
package com.hikvision.hikconnect.album

import android.content.Context
import com.videogo.app.BasePresenter
import com.videogo.filesmgt.Image
import unnamed.ImageFolder
import unnamed.LocalMediaLoader
import unnamed.MediaLoader
import unnamed.MediaLoaderProxy
import rx.Observable
import rx.Subscriber

class PhotoAlbumPresenterImpl(view : PhotoAlbumContract.PhotoAlbumView) : BasePresenter(view), PhotoAlbumContract.PhotoAlbumPresenter {

    private val repository : MediaLoaderProxy
    internal val view = view

    init {
        val localLoader = LocalMediaLoader.getInstance()
        // The proxy is obtained with the local loader here, and onDestroy calls resetInstance on
        // it, pairing the two across the presenter's life.
        repository = MediaLoaderProxy.getInstance(localLoader)
    }


    override fun onDestroy() {
        super.onDestroy()
        MediaLoaderProxy.resetInstance()
    }

    /**
     * Get all album items
     */
    fun loadAlbums(context: Context) {
        view.showLoading()
        repository.loadFolders(object : MediaLoader.LoadCallback {
            // This callback shows the load error, not data; loaded folders arrive through
            // onFoldersLoaded instead.
            override fun onLoadFinished() {
                view.hideLoading()
                view.showLoadError()
            }

            override fun onFoldersLoaded(folders: List<ImageFolder>) {
                // Folders go to a background rebuild, after which AlbumDataSubscriber shows the
                // data or the error and hides loading.
                refreshAlbums(this@PhotoAlbumPresenterImpl, folders)
            }
        }, context)
    }

    /**
     * Deletes the images' files and album rows; ResourceLoadCallback then prunes the shown list.
     */
    fun deleteImageFiles(images: List<Image>, context: Context) {
        view.showLoading()
        repository.deleteImages(images, ResourceLoadCallback(this, images, context), context)
    }

    fun deleteImages(images: List<Image>) {
        // The count is the number of images requested, taken before pruning; the callable's result
        // plays no part in it.
        val deletedCount = images.size
        // The shared callable prunes selected or downloaded entries and emptied headers from
        // SelectionManager's list; the images argument only supplies the count.
        val deleteObservable = Observable.fromCallable(PrepareAlbumDataCallable)
        subscribeInBackground(deleteObservable, object : Subscriber<Any> () {
            override fun onCompleted() {
            }

            override fun onNext(t: Any?) {
                view.showDeletedCount(deletedCount)
                view.hideLoading()
            }

            // On failure only the loading indicator is hidden, and no count is shown.
            override fun onError(e: Throwable?) {
                view.hideLoading()
            }
        })
    }

    companion object {
        /**
         * Update the album data items
         */
        private fun refreshAlbums(impl: PhotoAlbumPresenterImpl, folders: List<ImageFolder?>) {
            val registerObservable = Observable.fromCallable(BuildAlbumDataCallable(folders))
            impl.subscribeInBackground(registerObservable, AlbumDataSubscriber(impl))
        }
    }

}
