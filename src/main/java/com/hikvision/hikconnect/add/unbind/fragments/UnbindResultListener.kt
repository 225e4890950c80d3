/*
 * Reports the outcome of the unbind request to the screen: any result counts as success, and an
 * error becomes a mapped message or a generic failure text with the code. Both paths hide the
 * loading indicator.
 */
package com.hikvision.hikconnect.add.unbind.fragments

import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.exception.BaseException
import unnamed.ApplicationProvider
import unnamed.R

internal class UnbindResultListener(private val presenter: DeviceUnbindHomePresenter) :
        AsyncListener<Boolean, BaseException>() {
    /**
     * The Boolean is not inspected, so a null or false result still leads to onUnbindSuccess.
     */
    override fun onResult(result: Boolean?, from: From?) {
        presenter.view.hideLoading()
        presenter.view.onUnbindSuccess()
    }

    override fun onError(error: BaseException?) {
        val baseException = error
        super.onError(error)
        presenter.view.hideLoading()
        if (baseException != null) {
            val toast = DeviceUnbindHomePresenter.errorToStringRes(
                    baseException.errorCode
            )
            // Unmapped codes fall back to the generic text plus the raw code; for example, code
            // 500 shows the operational_fail text followed by :500.
            if (toast > 0) {
                presenter.view.showMessageRes(toast)
            } else {
                // 操作失败
                val appCtx = ApplicationProvider.getApplication()
                (appCtx.getString(R.string.operational_fail) + ":" +
                        baseException.errorCode).also {
                    presenter.view.showLoadingMessage(it)
                }

            }
        }
    }
}
