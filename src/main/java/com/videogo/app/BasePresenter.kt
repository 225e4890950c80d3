/*
 * Presenter base that registers itself with its view on construction. Each Rx subscription started
 * through subscribe goes into one CompositeSubscription, which is unsubscribed on ON_DESTROY. The
 * other lifecycle callbacks are empty hooks for subclasses.
 */
package com.videogo.app

import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

open class BasePresenter(view: BaseContract.BaseView) : BaseContract.Presenter {

    private var subscriptions: CompositeSubscription? = CompositeSubscription()

    init {
        // Runs in the constructor, so the view's helper must already exist or the base views
        // throw; for activity, fragment and dialog that means after onCreate. Subclass properties
        // are not yet set at this point.
        view.attachPresenter(this)
    }

    private fun addSubscription(subscription: Subscription) {
        subscriptions!!.add(subscription)
    }

    fun <T> subscribe(observable: Observable<T>, subscriber: Subscriber<in T>) {
        val subscription = observable.subscribe(subscriber)
        addSubscription(subscription)
    }

    /**
     * 在后台中运行
     */
    fun <T> subscribeInBackground(observable: Observable<T>, subscriber: Subscriber<in T>) {
        val observable2 = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        subscribe(observable2, subscriber)
    }

    override fun onDestroy() {
        // Once the composite is unsubscribed, any later add unsubscribes the new subscription
        // immediately.
        subscriptions!!.unsubscribe()
    }

    override fun onCreate() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onStart() {
    }

}
