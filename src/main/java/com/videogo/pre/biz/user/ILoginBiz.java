/*
 * Declares login, phone-number rebinding with a verification code, and a query for a transfer
 * progress percentage by id.
 */
package com.videogo.pre.biz.user;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.user.LoginInfo;

import rx.Observable;

public interface ILoginBiz {
    Observable<LoginInfo> login(String account, String psw, String limitKey, boolean
            loginAgain);
    Observable<BaseResp> bind(String phoneNumber,String areaCode,String newPhoneNumber,String newAreaCode,String code);

    Observable<Integer> getTransPercent(String userId);
}
