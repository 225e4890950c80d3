/*
 * Starts login requests, either with account and password or as a guest by area, and reports the
 * outcome to the view. Each request first shows loading and records its start time in
 * loginStartTime. It then runs through the repository's asynchronous listener, whose callbacks
 * hide loading and report either success or the error code with its exception. GuestLoginListener
 * follows the same pattern but is a named class that reads the start time from the presenter.
 */
package com.hikvision.hikconnect.account.login

import android.text.TextUtils
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.app.BasePresenter
import com.videogo.pre.http.bean.user.LoginResp
import com.videogo.pre.http.bean.user.LoginRespV3
import com.videogo.restful.bean.resp.AreaItem
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.LogUtil
import com.videogo.util.Utils
import unnamed.LoginRepository
import unnamed.WeakLoginRepository

/**
 * 登录Presenter
 */
class LoginPresenter(val view: LoginContract.View2) : BasePresenter(view), LoginContract.Presenter {
    /**
     * Shared by both login methods and GuestLoginListener. Each call overwrites it, so overlapping
     * logins measure from the latest start.
     */
    var loginStartTime: Long = 0
    
    /**
     * 账号密码登录
     */
    fun loginWithAccount(countryCode: String?, account: String, password: String) {
        view.showLoading()
        loginStartTime = System.currentTimeMillis()
        
        // 直接使用LoginRepository执行登录
        val repository = if (TextUtils.isEmpty(countryCode)) {
            LoginRepository.loginWithCredentials(account, password, null)
        } else {
            LoginRepository.loginWithCode(countryCode, account, password, null)
        }
        
        // 订阅登录结果
        repository.asyncRemote(object : AsyncListener<LoginRespV3, VideoGoNetSDKException>() {
            override fun onResult(successResult: LoginRespV3?, from: From) {
                // The elapsed time is used only for the log: a start at 1000 ms and a result at
                // 1450 ms logs 450 ms.
                val loginTime = System.currentTimeMillis() - loginStartTime
                LogUtil.d("LoginPresenter", "登陆耗时：$loginTime ms")
                view.hideLoading()
                view.onLoginSuccess()
            }
            
            override fun onError(error: VideoGoNetSDKException?) {
                val exception = error as VideoGoNetSDKException?
                view.hideLoading()
                view.onLoginError(exception?.errorCode!!, exception)
            }
        })
    }
    
    /**
     * 老游客登录
     */
    fun loginAsGuest(areaItem: AreaItem?) {
        view.showLoading()
        loginStartTime = System.currentTimeMillis()
        
        // 直接使用WeakLoginRepository执行老游客登录
        val repository = WeakLoginRepository.loginByArea(areaItem)
        
        // 订阅登录结果
        repository.asyncRemote(object : AsyncListener<LoginResp, VideoGoNetSDKException>() {
            override fun onResult(successResult: LoginResp?, from: From) {
                val loginTime = System.currentTimeMillis() - loginStartTime
                LogUtil.d("LoginPresenter", "老游客 登陆耗时：$loginTime ms")
                view.hideLoading()
                view.onLoginSuccess()
            }
            
            override fun onError(error: VideoGoNetSDKException?) {
                val exception = error as VideoGoNetSDKException?
                view.hideLoading()
                view.onLoginError(exception?.errorCode!!, exception)
            }
        })
    }
    
    /**
     * 游客登录
     */
    class GuestLoginListener(private val presenter: LoginPresenter) : AsyncListener<LoginRespV3, VideoGoNetSDKException>() {
        override fun onResult(o: LoginRespV3?, from: From) {
            // Reads loginStartTime from the presenter, so it must be set before the request
            // starts, as both login methods do.
            val loginTime = System.currentTimeMillis() - presenter.loginStartTime
            LogUtil.d("LoginPresenter", "游客 登陆耗时：$loginTime ms")
            presenter.view.hideLoading()
            presenter.view.onLoginSuccess()
        }
        
        override fun onError(o: VideoGoNetSDKException?) {
            val exception = o as VideoGoNetSDKException?
            presenter.view.hideLoading()
            presenter.view.onLoginError(exception?.errorCode!!, exception)
        }
    }
}
