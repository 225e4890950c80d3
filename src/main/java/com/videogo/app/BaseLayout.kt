/*
 * FrameLayout base that serves the view contract through a BaseViewImpl and observes its host's
 * lifecycle itself. At construction it registers as an observer when the context is a
 * SupportActivity. From then on the annotated hooks follow that activity, and ON_DESTROY detaches
 * presenters and unregisters. With any other context, including a wrapper around an activity,
 * lifecycle is null and the hooks run only if called directly.
 */
package com.videogo.app

import android.annotation.SuppressLint
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.support.v4.app.SupportActivity
import android.util.AttributeSet
import android.widget.FrameLayout
import unnamed.BaseViewImpl

@SuppressLint("RestrictedApi")
open class BaseLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), BaseContract.BaseView, LifecycleObserver {
    /**
     * This initializer reads lifecycle before that declaration is reached. It works because
     * lifecycle is a getter with no backing field, and the FrameLayout constructor has already set
     * the context.
     */
    private val delegate: BaseViewImpl =BaseViewImpl(context,lifecycle)

    val lifecycle: Lifecycle?
        get() {
            // context comes from a Java getter, so the check does not smart-cast and an explicit
            // cast is needed.
            if (context is SupportActivity) {
                return (context as SupportActivity).lifecycle
            }
            return null
        }

    init {
        // Adding an observer to a lifecycle already past CREATED replays the missed events at
        // once. Subclass hooks can therefore run here, before the subclass's own properties are
        // initialized.
        lifecycle?.addObserver(this)
    }

    final override fun attachPresenter(presenter: BaseContract.Presenter) {
        delegate.attachPresenter(presenter)
    }

    final override fun showLoading() {
        delegate.showLoadingMessage(null)
    }

    final override fun showMessage(message: String?) {
        delegate.showLoadingMessage(message)
    }

    final override fun hideLoading() {
        delegate.hideLoading()
    }

    final override fun showLoadingMessage(message: String?) {
        delegate.showToast(message)
    }

    final override fun showMessageRes(resId: Int) {
        delegate.showToastResource(resId)
    }

    override fun showToast(message: String?) {
        delegate.showToast(message)
    }

    override fun showToastResource(resId: Int) {
        delegate.showToastResource(resId)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        delegate.detachPresenters()
        lifecycle?.removeObserver(this)
    }

}
