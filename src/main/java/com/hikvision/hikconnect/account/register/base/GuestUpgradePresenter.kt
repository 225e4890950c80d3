/*
 * Drives the upgrade of a guest account to a formal one. Each request shows loading, runs a guest
 * business call on an IO thread and delivers its result to the view on the main thread. Both
 * success and error paths hide loading before notifying the view, and errors pass the network SDK
 * error code. A successful formalize rewrites the stored session user, clears guest identifiers
 * and the guest API domain, and posts events so listeners can refresh.
 */
package com.hikvision.hikconnect.account.register.base

import com.videogo.app.BasePresenter
import com.videogo.eventbus.UpdateMyTabEvent
import com.videogo.login.LoginModeEvent
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.guest.IGuestBiz
import com.videogo.restful.exception.VideoGoNetSDKException
import org.greenrobot.eventbus.EventBus
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import unnamed.AppPreferences
import unnamed.LocalInfoManager
import unnamed.TypedPreference
import unnamed.UserSession

class GuestUpgradePresenter(private val view : GuestUpgradeContract.GuestUpgradeView) : BasePresenter(view), GuestUpgradeContract.Presenter {
    private val guestBiz = BizFactory.create(IGuestBiz::class.java)
    private val localInfo = LocalInfoManager.getInstance()

    /**
     * Any emitted item counts as success, and onCompleted does nothing because loading is already
     * hidden in onNext or onError.
     */
    fun requestCheckCode(code: String) {
        view.showLoading()
        subscribe(guestBiz.getCheckcode(code).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()),
            object : Subscriber<Any?>() {
                override fun onCompleted() {}

                override fun onError(e: Throwable?) {
                    view.hideLoading()
                    e as VideoGoNetSDKException
                    view.onCheckCodeError(e.errorCode)
                }

                override fun onNext(o: Any?) {
                    view.hideLoading()
                    view.onCheckCodeSuccess()
                }
            })
    }

    /**
     * A non-null tc is prefixed to the account, so tc "44" with account "7700" sends "447700"; a
     * null tc sends the account unchanged.
     */
    fun formalizeGuest(tc: String?, account: String, password: String, verCode: String) {
        val realAccount = tc?.let { it + account } ?: account
        view.showLoading()
        subscribe(guestBiz.formalize(realAccount, verCode, password).subscribeOn(
            Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), object : Subscriber<Any?>() {
            override fun onCompleted() {}
            override fun onError(throwable: Throwable) {
                view.hideLoading()
                throwable as VideoGoNetSDKException
                view.onFormalizeError(throwable.errorCode)
            }

            override fun onNext(o: Any?) {
                view.hideLoading()
                // The saved user keeps the bare account and tc apart, and login mode is 1 when tc
                // is present and 2 otherwise.
                val userInfo = UserSession.getUserWithSession()
                userInfo?.loginaccount = account
                userInfo?.logintc = tc
                if(tc != null) {
                    userInfo?.loginmode = 1
                } else {
                    userInfo?.loginmode = 2
                }
                UserSession.saveUserInfo(userInfo)
                // Clearing the tourist and secondary ids and the guest domain ends guest state;
                // the events then let listeners reload the tab and the login mode.
                LocalInfoManager.clearTouristId()
                LocalInfoManager.clearSecondaryId()
                AppPreferences.guestApiDomain.set("")
                EventBus.getDefault().post(UpdateMyTabEvent())
                EventBus.getDefault().post(LoginModeEvent())
                TypedPreference.UPGRADE_FLAG.value = 1
                AppPreferences.lastLoginMode.set(1)

                view.onFormalizeSuccess()
            }
        })
    }
}
