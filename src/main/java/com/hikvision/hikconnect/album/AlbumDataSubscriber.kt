/*
 * Forwards the result of a background album build to the presenter's view, showing either the data
 * or a load error, then hiding the loading indicator.
 */
package com.hikvision.hikconnect.album

import rx.Subscriber

class AlbumDataSubscriber(impl: PhotoAlbumPresenterImpl) :Subscriber<Any>() {
    private val impl = impl
    override fun onCompleted() {
    }

    override fun onError(e: Throwable) {
        impl.view.showLoadError()
        impl.view.hideLoading()
    }

    override fun onNext(t: Any?) {
        impl.view.showAlbumData()
        impl.view.hideLoading()
    }
}
