/*
 * Declares registration operations: requesting verification codes by email or for registration,
 * validating a phone code, creating an account from profile and location fields, and applying as a
 * guest.
 */
package com.videogo.pre.biz.user;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.GetVercodeResp;
import com.videogo.pre.http.bean.user.RegisterResp;

import rx.Observable;

public interface IRegisterBiz {
    Observable<GetVercodeResp> getEmailVerCode(String regonText, String phoneNumber, String
            verifyCode);

    Observable<GetVercodeResp> getVerCodeForRegister(String areaId, String account, String verifyCode);

    Observable<BaseResp> validatePhoneCode(String areaId, String phoneNumber);

    /**
     * validationMethod decides the account identifier: in RegisterBiz, 1 selects the phone number
     * prefixed with the area id, and any other value selects the email.
     */
    Observable<RegisterResp> registerUser(String userName, String password, int userFlag, String
            email, String areaId, String phoneNumber, String tmpIndexcode, int activeState, String
                                                  province, String city, String county, String address, String longitude, int
                                                  validationMethod);

    //访客申请
    Observable<RegisterResp> registerGuestUser(Integer guestId);
}
