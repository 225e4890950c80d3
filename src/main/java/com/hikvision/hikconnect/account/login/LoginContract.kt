/*
 * Declares what the login view and presenter must offer: the view is told of success, or of
 * failure with an error code and an exception that may be null.
 */
package com.hikvision.hikconnect.account.login

import com.videogo.app.BaseContract
import com.videogo.restful.exception.VideoGoNetSDKException

/**
 * 登录Contract
 */
interface LoginContract {
    
    interface View2 : BaseContract.BaseView {
        /**
         * 登录成功
         */
        fun onLoginSuccess()
        
        /**
         * 登录错误
         */
        fun onLoginError(errorCode: Int, exception: VideoGoNetSDKException?)
    }
    
    interface Presenter : BaseContract.Presenter
}
