/*
 * Declares Observable-returning user-info lookups that UserInfoBiz implements.
 */
package com.videogo.pre.biz.user

import com.videogo.pre.http.bean.user.UserInfoByTempResp
import com.videogo.pre.model.qrcode.QRDeviceShare
import rx.Observable

/**
 * 用户基本信息
 */
interface IUserInfoBiz {
    /**
     * 根据临时账号id获取用户基本信息
     */
    fun getUserInfoById(tmpUserId: String): Observable<UserInfoByTempResp>

    /**
     * Emits a QRDeviceShare carrying a temporary user id.
     */
    fun getTempUserId(): Observable<QRDeviceShare>
}
