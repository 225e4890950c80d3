/*
 * Wraps account cancellation requests to UserApi. Each call builds a fresh API proxy from the
 * type-1 domain Retrofit and turns its call wrapper into an Observable. The calls share no state.
 * Only deleteUser has a side effect: it clears the locally stored login once a response is
 * emitted.
 */
package com.videogo.pre.biz.user.impl

import com.videogo.pre.biz.user.IAccountBiz
import com.videogo.pre.http.api.UserApi
import com.videogo.pre.http.bean.user.CancellationCheckRespV3
import com.videogo.pre.http.bean.user.CancellationRespV3
import com.videogo.pre.http.bean.user.VerifyCodeRespV3
import com.videogo.pre.http.core.RetrofitFactory
import rx.Observable
import rx.functions.Func1
import unnamed.UserSession

open class AccountBiz : IAccountBiz {
    override fun checkCanCancellation(): Observable<CancellationCheckRespV3> {
        return RetrofitFactory.getDomainRetrofitType1().create(UserApi::class.java)
            .checkCanCancellation()
            .toObservable()
    }

    override fun getCancellationVerCode(): Observable<VerifyCodeRespV3> {
        return RetrofitFactory.getDomainRetrofitType1().create(UserApi::class.java)
            .requestVerifyCode(VerifyCodeRespV3.VercodeTypeEnum.USER_DELETE.name)
            .toObservable()
    }

    /**
     * The map runs only when the request emits a response, so a failed request leaves the saved
     * login untouched. The response object passes through unchanged.
     */
    override fun deleteUser(verifyCode: String): Observable<CancellationRespV3> {
        return RetrofitFactory.getDomainRetrofitType1().create(UserApi::class.java)
            .deleteUser(verifyCode)
            .toObservable()
            .map(Func1<CancellationRespV3, CancellationRespV3> { v ->
                // 注销成功后清空本地保存的登录信息
                UserSession.currentUser = UserSession.getOrCreateUser()
                UserSession.currentUser?.setLogintc("")
                UserSession.currentUser?.setLoginaccount("")
                val localInfo = UserSession.mLocalInfo
                localInfo.setAccountName("")
                UserSession.saveUserInfo(UserSession.currentUser)
                v
            })
    }
}
