/*
 * Declares the password-reset flow: requesting a reset verification code, validating a phone code,
 * and resetting the password for a phone number within an area.
 */
package com.videogo.pre.biz.user;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.GetVercodeForResetResp;

import rx.Observable;

public interface IPasswordBiz {
    Observable<GetVercodeForResetResp> getVerCodeForReset(String areaId, String account,
                                                          String verifyCode);

    Observable<BaseResp> validatePhoneCode(String areaId, String phoneNumber);

    Observable<BaseResp> resetPassword(final String phoneNumber, final String verifyCode, final
                                       String newPswd, final String areaId);
}
