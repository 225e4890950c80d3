/*
 * Declares both sides of the screen and presenter pairing. A presenter is a lifecycle observer
 * whose annotated callbacks are bound to the matching Lifecycle events. A view offers loading,
 * message and toast output plus a point to attach presenters. Views that do not override the
 * waiting-dialog methods fall back to showLoading and hideLoading.
 */
package com.videogo.app

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent

interface BaseContract {

    /**
     * The lifecycle calls these methods only after the presenter has been added to it as an
     * observer.
     */
    interface Presenter : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun onCreate()

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume()

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause()

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop()

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart()

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy()
    }

    interface BaseView {

        fun attachPresenter(presenter: Presenter)

        fun showLoading()

        fun showMessage(message: String?)

        fun hideLoading()

        fun showLoadingMessage(message: String?)

        fun showMessageRes(resId: Int)

        fun showToast(message: String?)

        fun showToastResource(resId: Int)

        fun showWaitingDialog() {
            showLoading()
        }

        fun dismissWaitingDialog() {
            hideLoading()
        }

    }


}
