/*
 * Handles password reset over Retrofit and, after a successful reset, updates the session user's
 * stored login. Code requests and phone-code validation pass straight to the server. resetPassword
 * sends the area id joined to the phone number with the MD5 of the new password, then calls
 * saveUserData from doOnNext.
 */
package com.videogo.pre.biz.user.impl;

import android.text.TextUtils;

import com.videogo.pre.biz.user.IPasswordBiz;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.GetVercodeForResetResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.util.MD5Util;

import rx.functions.Action1;
import rx.Observable;
import unnamed.UserSession;

public class PasswordBiz implements IPasswordBiz {
    @Override
    public Observable<GetVercodeForResetResp> getVerCodeForReset(String areaId, String account,
                                                                 String verifyCode) {
        return RetrofitFactory.getDomainRetrofit().create(UserApi.class).getVerCodeForReset
                (areaId, account, verifyCode);
    }

    @Override
    public Observable<BaseResp> validatePhoneCode(String areaId, String phoneNumber) {
        return RetrofitFactory.getDomainRetrofit().create(UserApi.class).validatePhoneCode
                (areaId, phoneNumber);
    }

    @Override
    public Observable<BaseResp> resetPassword(final String phoneNumber, String verifyCode, final
    String newPswd, final String areaId) {
        // Plain concatenation: areaId "1" and phone "5550100" give account "15550100".
        return RetrofitFactory.getDomainRetrofit().create(UserApi.class).resetPassword(areaId +
                        phoneNumber,
                verifyCode, MD5Util.md5(newPswd))
                .doOnNext(new Action1<BaseResp>() {
                    @Override
                    public void call(BaseResp baseResp) {
                        saveUserData(phoneNumber, newPswd, areaId);

                    }
                });
    }

    /**
     * Does nothing when the session has no user; stores the plain new password, not its hash.
     */
    private void saveUserData(String phoneNumber, String pswd, String areaId) {
        UserInfo userInfo = UserSession.instance.getUserWithSession();
        if (userInfo != null) {
            // Mode 1 keeps areaId as logintc only when areaId is non-empty and the number does not
            // already start with it, e.g. "1" and "5550100"; otherwise mode 2 with an empty
            // logintc.
            if (!TextUtils.isEmpty(areaId) && !phoneNumber.startsWith(areaId)) {
                userInfo.setLoginmode(1);
                userInfo.setLogintc(areaId);
            } else {
                userInfo.setLoginmode(2);
                userInfo.setLogintc("");
            }
            userInfo.setLoginaccount(phoneNumber);
            userInfo.setPassword(pswd);
            UserSession.instance.saveUserInfo(userInfo);

        }
    }
}
