/*
 * Declares the view callbacks the album presenter drives (loading, errors, deleted counts, loaded
 * data) and a presenter type that adds no members.
 */
package com.hikvision.hikconnect.album

import com.videogo.app.BaseContract

interface PhotoAlbumContract {
    interface PhotoAlbumView : BaseContract.BaseView{
        fun showDeletedCount(count :Int)
        fun showLoadError()
        fun showAlbumData()
    }
    interface PhotoAlbumPresenter :  BaseContract.Presenter {

    }
}
