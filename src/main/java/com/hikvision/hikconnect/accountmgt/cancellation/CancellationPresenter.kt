/*
 * Holds the account service and two subscribers that turn request results into view calls.
 * CheckCancellationSubscriber handles the eligibility check, and on success it hides loading and
 * shows the confirm dialog. CancelSubscriber handles the verification-code request, and on success
 * it hides loading and opens verification. On failure, both hide loading and pass the view the SDK
 * error code, or 99996 for any other throwable.
 */
package com.hikvision.hikconnect.accountmgt.cancellation

import com.videogo.app.BasePresenter
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.user.IAccountBiz
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.Subscriber

class CancellationPresenter(val view: CancellationContract.CancellationView) : BasePresenter(view),
    CancellationContract.Presenter {

    /**
     * Created with the presenter; the activity reaches it directly to build both requests.
     */
    val accountBiz: IAccountBiz = BizFactory.create(IAccountBiz::class.java)

    class CheckCancellationSubscriber(
        private val presenter: CancellationPresenter
    ) : Subscriber<Any?>() {
        // Nothing happens on completion; the view is updated only in onNext or onError.
        override fun onCompleted() {
        }

        override fun onError(e: Throwable?) {
            presenter.view.hideLoading()
            when (e) {
                is VideoGoNetSDKException -> {
                    presenter.view.showCancellationError(e.errorCode)
                }

                else -> {
                    presenter.view.showCancellationError(99996)
                }
            }
        }

        // Any emitted value counts as success; its content is ignored.
        override fun onNext(result: Any?) {
            presenter.view.hideLoading()
            presenter.view.showConfirmDialog()
        }
    }

    class CancelSubscriber(
        private val presenter: CancellationPresenter
    ) : Subscriber<Any?>() {
        override fun onCompleted() {
        }

        override fun onError(e: Throwable?) {
            presenter.view.hideLoading()
            when (e) {
                is VideoGoNetSDKException -> {
                    presenter.view.showVerifyCodeError(e.errorCode)
                }

                else -> {
                    presenter.view.showVerifyCodeError(99996)
                }
            }
        }

        /**
         * Any emitted value opens verification; its content is ignored.
         */
        override fun onNext(result: Any?) {
            presenter.view.hideLoading()
            presenter.view.openVerification()
        }
    }

}
