/*
 * Handles account registration over Retrofit and stores the new account's login in the session
 * user. Verification-code requests and phone-code validation pass straight to the server.
 * registerUser hashes the password, chooses the phone identifier from validationMethod, and adds
 * the device's hardware code and name from LocalInfoManager. On each successful response it calls
 * saveUserData.
 */
package com.videogo.pre.biz.user.impl;

import android.text.TextUtils;

import com.videogo.pre.biz.user.IRegisterBiz;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.GetVercodeResp;
import com.videogo.pre.http.bean.user.RegisterResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.util.MD5Util;

import rx.functions.Action1;
import unnamed.LocalInfoManager;
import rx.Observable;
import unnamed.UserSession;

public class RegisterBiz implements IRegisterBiz {

    @Override
    public Observable<GetVercodeResp> getEmailVerCode(String areaId, String account, String
            verifyCode) {
        return RetrofitFactory.getDomainRetrofit().create(UserApi.class).getEmailVerCode(areaId,
                account, verifyCode);
    }

    @Override
    public Observable<GetVercodeResp> getVerCodeForRegister(String areaId, String account,
                                                            String verifyCode) {
        return RetrofitFactory.getDomainRetrofit().create(UserApi.class).getVerCodeForRegister
                (areaId, account, verifyCode);
    }

    @Override
    public Observable<BaseResp> validatePhoneCode(String areaCode, String code) {
        return RetrofitFactory.getDomainRetrofit().create(UserApi.class).validatePhoneCode
                (areaCode, code);
    }

    @Override
    public Observable<RegisterResp> registerUser(String userName, String password, int userFlag,
                                                 String
                                                         email,
                                                 String areaId, final String phoneNumber, String
                                                         tmpIndexcode, int activeState, String
                                                         province, String city, String county,
                                                 String address, String longitude, final int
                                                         validationMethod) {
        // Only validationMethod 1 sends a phone, as the area id joined to the number (areaId "1"
        // and "5550100" give "15550100"); any other method sends null, and phoneNumber alone is
        // never sent.
        String phone = null;
        if (validationMethod == 1) {
            phone = areaId + phoneNumber;
        }

        return RetrofitFactory.getDomainRetrofit().create(UserApi.class).registerUser(userName,
                MD5Util.md5(password), userFlag, email, phone, tmpIndexcode, activeState,
                LocalInfoManager.getInstance().getHardwareCode(),
                LocalInfoManager.getInstance().getHardwareNameBase64(),
                province, city, county, address, longitude, validationMethod)
                .doOnNext(new Action1<RegisterResp>() {
                    @Override
                    public void call(RegisterResp resp) {
                        // The saved login account mirrors that choice: the joined phone number for
                        // method 1, otherwise the email. The plain password, not its hash, is
                        // stored.
                        String loginAccount = (validationMethod == 1) ? (areaId + phoneNumber) :
                                email;
                        saveUserData(loginAccount, password, areaId, validationMethod);
                    }
                });
    }

    @Override
    public Observable<RegisterResp> registerGuestUser(Integer guestId) {
        String random = MD5Util.md5Hash(LocalInfoManager.getInstance().getHardwareCode() + Math
                .random() * 1000000).substring(0, 16);
        UserApi userApi = RetrofitFactory.getDomainRetrofit().create(UserApi.class);
        String guestUserName = LocalInfoManager.getInstance().getHardwareNameBase64();
        return null;

    }

    /**
     * The first parameter holds either a phone account or an email, depending on validationMethod.
     */
    private void saveUserData(String phoneNumber, String pswd, String areaId, int validationMethod) {
        UserInfo userInfo = UserSession.instance.getOrCreateUser();
        // Mode 1 applies only for phone validation with a non-empty areaId that the account does
        // not start with. registerUser always prefixes method-1 accounts with areaId, so from
        // there a non-empty areaId lands in mode 2; email accounts always get mode 2.
        if (validationMethod == 1 && !TextUtils.isEmpty(areaId) && !phoneNumber.startsWith(areaId)) {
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
