/*
 * Checks the saved login on a loading screen and reports success, failure or an error code to its
 * view. checkLoginState first tries LoginRepository.autoLogin, and a null result counts as
 * failure. On error it falls back to a credential login only when auto-login is allowed and the
 * stored user has both an account and a password. That fallback uses code login when logintc is
 * set and plain credential login otherwise. LoginResultListener then relays the outcome to the
 * same view.
 */
package com.hikvision.hikconnect.login

import android.text.TextUtils
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.app.BasePresenter
import com.videogo.pre.http.bean.user.LoginRespV3
import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.LoginRepository
import unnamed.UserSession

open class LoadingPresenter(private val view: LoadingContract.View) : BasePresenter(view),
        LoadingContract.Presenter {

    fun checkLoginState(isAutoLogin: Boolean) {
        LoginRepository.autoLogin().asyncRemote(object : AsyncListener<LoginRespV3?, VideoGoNetSDKException>() {
            override fun onResult(result: LoginRespV3?, from: From) {
                if (result == null) {
                    view.showLoginFailure()
                } else {
                    view.showLoginSuccess()
                }
            }

            override fun onError(e: VideoGoNetSDKException?) {
                val currentUser = UserSession.getOrCreateUser()
                // Example: with isAutoLogin true, an account set and an empty password, no retry
                // happens and showError gets the autoLogin error code.
                if (isAutoLogin && !TextUtils.isEmpty(currentUser
                        .loginaccount) && !TextUtils.isEmpty(currentUser.password)) {
                    loginWithCredentials(currentUser.logintc, currentUser.loginaccount, currentUser.password)
                } else {
                    view.showError(e?.errorCode!!)
                }
            }
        })
    }

    private fun loginWithCredentials(loginTc: String?, loginAccount: String, password: String) {
        (if (TextUtils.isEmpty(loginTc))
            LoginRepository.loginWithCredentials(loginAccount, password, null)
        else
            LoginRepository.loginWithCode(loginTc, loginAccount, password, null))
                .asyncRemote(LoginResultListener(this))
    }

    /**
     * Any non-error response counts as success here, even a null one, unlike the autoLogin result
     * in checkLoginState.
     */
    class LoginResultListener(private val presenter: LoadingPresenter):
            AsyncListener<LoginRespV3?, VideoGoNetSDKException?>() {

        override fun onResult(result: LoginRespV3?, from: From) {
            presenter.view.showLoginSuccess()
        }

        override fun onError(e: VideoGoNetSDKException?) {
            presenter.view.showError(e?.errorCode!!)
        }

    }
}
