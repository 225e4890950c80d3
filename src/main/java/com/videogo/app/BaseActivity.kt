/*
 * Activity base that serves the view contract by forwarding loading, message and toast calls to a
 * BaseViewImpl built from this activity and its lifecycle. The helper exists only from onCreate
 * on. Before that, the safe-call methods do nothing, while attachPresenter and isLoading throw, so
 * presenters must be created after onCreate begins.
 */
package com.videogo.app

import android.os.Bundle
import com.videogo.main.RootActivity
import unnamed.BaseViewImpl

open class BaseActivity : RootActivity(), BaseContract.BaseView {

    private var delegate: BaseViewImpl? = null

    fun isLoading() = delegate!!.enabled

    final override fun attachPresenter(presenter: BaseContract.Presenter) {
        delegate?.attachPresenter(presenter) ?: throw IllegalStateException()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so that any presenter attached from within the parent's
        // onCreate already finds the helper.
        delegate = BaseViewImpl(this,lifecycle)
        super.onCreate(savedInstanceState)
    }

    override fun showLoading() {
        delegate?.showLoadingMessage(null)
    }

    final override fun showMessage(message: String?) {
        delegate?.showLoadingMessage(message)
    }

    override fun hideLoading() {
        delegate?.hideLoading()
    }

    final override fun showLoadingMessage(message: String?) {
        delegate?.showToast(message)
    }

    final override fun showMessageRes(resId: Int) {
        delegate?.showToastResource(resId)
    }

    override fun showToast(message: String?) {
        delegate?.showToast(message)
    }

    override fun showWaitingDialog() {
        // RootActivity and BaseView both supply this method, so the qualified super picks
        // RootActivity's dialog over BaseView's showLoading default.
        super<RootActivity>.showWaitingDialog()
    }

    override fun dismissWaitingDialog() {
        super<RootActivity>.dismissWaitingDialog()
    }

    /** Before leaving for another screen: the waiting dialog must not outlive this one. */
    fun beforeNavigate() {
        dismissWaitingDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        delegate?.detachPresenters()
    }
}
