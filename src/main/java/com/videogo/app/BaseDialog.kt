/*
 * DialogFragment base that serves the view contract through a BaseViewImpl built in onCreate from
 * the host activity and the dialog's own lifecycle. Before onCreate, attachPresenter throws and
 * the forwarding methods do nothing. Presenters are detached once the parent's onDestroy has run.
 */
package com.videogo.app

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.View
import unnamed.BaseViewImpl

open class BaseDialog : DialogFragment(), BaseContract.BaseView {
    private var delegate: BaseViewImpl? = null

    final override fun attachPresenter(presenter: BaseContract.Presenter) {
        delegate?.attachPresenter(presenter) ?: throw IllegalStateException()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // activity!! throws if onCreate runs while the dialog is not attached to an activity.
        delegate = BaseViewImpl(activity!!, lifecycle)
        super.onCreate(savedInstanceState)
    }

    final override fun showLoading() {
        delegate?.showLoadingMessage(null)
    }

    final override fun showMessage(message: String?) {
        delegate?.showLoadingMessage(message)
    }

    final override fun hideLoading() {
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

    override fun showToastResource(resId: Int) {
        delegate?.showToastResource(resId)
    }

    /**
     * Throws instead of returning null when no view exists, either before onCreateView or after
     * the view has been torn down.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")

    /**
     * Open hook, so subclasses can add their own steps around the dismissal.
     */
    open fun dismissDialog() {
        dismiss()
    }


    override fun onDestroy() {
        super.onDestroy()
        delegate?.detachPresenters()
    }
}
