/*
 * Runs registration network calls and reports their results to a RegisterView. requestVerCode and
 * registerUser subscribe to register business calls on an IO thread and observe them on the main
 * thread. VerifyListener and VerCodeSubscriber are ready-made callbacks that other code can pass
 * to other calls. Error paths cast the throwable to the network SDK exception and pass on its
 * error code, and loading is shown when a request starts and hidden on error or completion.
 */
package com.hikvision.hikconnect.account.register.base

import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.app.BasePresenter
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.user.IRegisterBiz
import com.videogo.pre.http.bean.BaseResp
import com.videogo.pre.http.bean.user.GetVercodeResp
import com.videogo.pre.http.bean.user.LoginRespV3
import com.videogo.pre.http.bean.user.RegisterResp
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import unnamed.AreaManager
import unnamed.LocalInfoManager

class RegisterPresenter(val view : RegisterContract.RegisterView) : BasePresenter(view), RegisterContract.Presenter {
    val registerBiz = BizFactory.create(IRegisterBiz::class.java)
    private val localInfo = LocalInfoManager.getInstance()

    /**
     * Loading is hidden in onCompleted rather than in onNext, so the view receives the response
     * while the indicator is still showing.
     */
    fun requestVerCode(account: String) {
        view.showLoading()
        subscribe(registerBiz.getVerCodeForRegister(account, null, null).subscribeOn(
            Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), object : Subscriber<GetVercodeResp>() {
            override fun onCompleted() {
                view.hideLoading()
            }

            override fun onError(throwable: Throwable) {
                view.hideLoading()
                throwable as VideoGoNetSDKException
                view.onGetCodeError(throwable.errorCode)
            }

            override fun onNext(o: GetVercodeResp?) {
                val response = o as GetVercodeResp
                view.onVerCodeReceived(response)
            }
        })
    }

    /**
     * A null fuzzyContact means a phone registration, with account type 2 and the account sent as
     * the phone number; otherwise the account is sent as the email with type 1.
     */
    fun registerUser(fuzzyContact: String?, account: String, password: String, verCode: String) {
        var phoneNumber : String? = null
        var emailAddress : String? = null
        val accountType: Int

        if (fuzzyContact == null) {
            accountType = 2
            phoneNumber = account
        } else {
            accountType = 1
            emailAddress = account
        }

        view.showLoading()
        // The remaining positional arguments are passed as null or 0, and the area id is sent as a
        // string.
        subscribe(registerBiz.registerUser(
            null,
            password,
            0,
            phoneNumber,
            fuzzyContact,
            emailAddress,
            verCode,
            0,
            null,
            null,
            null,
            null,
            AreaManager.getAreaId().toString(),
            accountType
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
            object : Subscriber<RegisterResp>() {
                override fun onCompleted() {
                }

                override fun onError(throwable: Throwable) {
                    view.hideLoading()
                    throwable as VideoGoNetSDKException
                    view.onRegisterError(throwable.errorCode)
                }

                // Neither onNext nor the empty onCompleted hides loading on success, so hiding it
                // is left to the view.
                override fun onNext(o: RegisterResp?) {
                    view.onRegisterSuccess()
                }
            })
    }

    /**
     * Reports through the same view: errors pass the exception's code to onVerifyError, and any
     * result signals onSendSuccess.
     */
    inner class VerifyListener : AsyncListener<LoginRespV3, VideoGoNetSDKException>() {
        override fun onError(o: VideoGoNetSDKException?) {
            val error = o as VideoGoNetSDKException?
            view.hideLoading()
            view.onVerifyError(error?.errorCode!!)
        }

        override fun onResult(o: LoginRespV3?, from: From?) {
            view.hideLoading()
            view.onSendSuccess()
        }
    }

    /**
     * Like the subscriber in requestVerCode, it hides loading on completion or error but not
     * before calling onCodeSuccess.
     */
    inner class VerCodeSubscriber : Subscriber<BaseResp>() {
        override fun onCompleted() {
            view.hideLoading()
        }

        override fun onError(throwable: Throwable) {
            view.hideLoading()
            throwable as VideoGoNetSDKException
            view.onCodeError(throwable.errorCode)
        }

        override fun onNext(o: BaseResp?) {
            view.onCodeSuccess()
        }

    }
}
