/*
 * Fetches user details by temporary id and obtains a new temporary id. Both use the plain domain
 * Retrofit, unlike the type-1 instance used by AccountBiz.
 */
package com.videogo.pre.biz.user.impl

import com.videogo.pre.biz.user.IUserInfoBiz
import com.videogo.pre.http.api.GuestApi
import com.videogo.pre.http.api.UserApi
import com.videogo.pre.http.bean.user.UserInfoByTempResp
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.pre.model.qrcode.QRDeviceShare
import com.videogo.pre.model.qrcode.TempUserInfoResp
import unnamed.ClientInfo
import unnamed.RestApiManager
import rx.Observable
import rx.functions.Func1

class UserInfoBiz : IUserInfoBiz {
    override fun getUserInfoById(tmpUserId: String): Observable<UserInfoByTempResp> {
        val api = RetrofitFactory.getDomainRetrofit().create(UserApi::class.java)
        val baseInfo = ClientInfo.getInstance()
        // Sends the current language and the ClientInfo client fields alongside the id. The API
        // method already returns an Observable, so no conversion is needed.
        return api.getUserInfoByTempId(RestApiManager.getInstance().language,
                        baseInfo.clientType,
                        baseInfo.clientVersion,
                        baseInfo.osVersion,
                        baseInfo.netType,
                        baseInfo.umengChannel,
                        tmpUserId
                )
    }

    override fun getTempUserId(): Observable<QRDeviceShare> {
        return RetrofitFactory.getDomainRetrofit().create(GuestApi::class.java)
                .getTempUserId()
                .map(Func1<TempUserInfoResp, QRDeviceShare> {
                    // Builds a fresh QRDeviceShare with only u set to the response's tempId; its
                    // other fields keep their defaults.
                    QRDeviceShare().apply {
                        u = it.tempId
                    }
                })
    }
}
