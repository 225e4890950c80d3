/*
 * Fragment base that serves the view contract through a BaseViewImpl built in onCreate from the
 * host activity and the fragment's lifecycle. Before onCreate, attachPresenter throws, isLoading
 * fails on the null assertion, and the forwarding methods do nothing. removeSelf takes the
 * fragment out of whichever manager holds it.
 */
package com.videogo.app

import android.os.Bundle
import com.videogo.main.RootFragment
import unnamed.BaseViewImpl

open class BaseFragment : RootFragment(), BaseContract.BaseView {

    private var delegate: BaseViewImpl? = null

    final override fun attachPresenter(presenter: BaseContract.Presenter) {
        delegate?.attachPresenter(presenter) ?: throw IllegalStateException()
    }

    fun isLoading() = delegate!!.enabled


    override fun onCreate(savedInstanceState: Bundle?) {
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
     * Int overload of showToast: a resource id goes here, while text goes to the String? version.
     */
    fun showToast(resId: Int) {
        showToastResource(resId)
    }
    open fun removeSelf() {
        // A nested fragment is removed through its parent's child manager, and a top-level one
        // through the activity's manager.
        if (parentFragment != null) {
            // commitAllowingStateLoss does not throw after the host has saved its state, but the
            // removal can then be lost when the state is restored.
            parentFragment?.childFragmentManager?.beginTransaction()
                    ?.remove(this)
                    ?.commitAllowingStateLoss()
        } else {
            // When the fragment has no activity, the chain stops at null and nothing is removed.
            activity?.supportFragmentManager?.beginTransaction()
                    ?.remove(this)
                    ?.commitAllowingStateLoss()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        delegate?.detachPresenters()
    }
}
