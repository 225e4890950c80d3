/*
 * Logs in through AccountRepository.loginSaved and reports the outcome to a LoginView. login shows
 * the loading indicator and starts the remote call. Each callback hides the indicator before
 * making its one view call: onLoginSuccess on a result, onGuestLoginRequired for error code 89978,
 * and showError with the code for any other error.
 */
package com.hikvision.hikconnect.guest

import android.content.Context
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.hikvision.hikconnect.guest.GuestLoginContract.LoginView
import com.hikvision.hikconnect.guest.GuestLoginContract.Presenter
import com.videogo.app.BasePresenter
import com.videogo.pre.http.bean.user.LoginRespV3
import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.AccountRepository

open class GuestLoginPresenter(private val view: LoginView, private val context: Context): BasePresenter(view), Presenter {
    fun login(){
        view.showLoading()
        AccountRepository.loginSaved().asyncRemote(object : AsyncListener<LoginRespV3, VideoGoNetSDKException>() {
            override fun onError(error: VideoGoNetSDKException?) {
                val exception = error
                view.hideLoading()
                // Only this one code leads to the guest login path. Every other code goes to
                // showError unchanged.
                if (exception?.errorCode == 89978){
                    view.onGuestLoginRequired()
                }else{
                    view.showError(exception!!.errorCode)
                }
            }

            // The response body is not read, so any result counts as a successful login.
            override fun onResult(result: LoginRespV3?, from: From?) {
                view.hideLoading()
                view.onLoginSuccess()
            }
        })
    }
}
