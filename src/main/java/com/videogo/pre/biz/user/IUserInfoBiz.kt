package com.videogo.pre.biz.user

import com.videogo.pre.http.bean.user.UserInfoByTempResp
import com.videogo.pre.model.qrcode.QRDeviceShare
import unnamed.beg

/**
 * 用户基本信息
 */
interface IUserInfoBiz {
    /**
     * 根据临时账号id获取用户基本信息
     */
    fun getUserInfoById(tmpUserId: String): beg<UserInfoByTempResp>

    /**
     * Returns a share object that carries only the temporary user id.
     */
    fun getTempUserId(): beg<QRDeviceShare>
}
