/*
 * Runnable that saveFavorite posts with a delay; it hides the loading indicator, then finishes the
 * activity.
 */
package com.hikvision.hikconnect.cameralist.collection.line.page

internal class DelayedFinisher(private val activity: CollectionLineChannelListActivity) : Runnable {

    override fun run() {
        activity.hideLoading()
        activity.finish()
    }
}
