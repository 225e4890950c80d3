/*
 * Logs a user in, stores the session and profile, and forwards phone rebinding and
 * transfer-progress queries to the server. login fills the request from LocalInfoManager (OAuth
 * token, hardware code and name), can delay it with TimeDelayOperator, and unwraps LoginInfo. In
 * doOnNext it validates the session id before saving the profile, the cloud service flag and the
 * domain address. Nothing is stored until a subscriber receives a response.
 */
package com.videogo.pre.biz.user.impl;

import android.text.TextUtils;

import com.videogo.accountmgt.UserInfo;
import com.videogo.pre.biz.user.ILoginBiz;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.LoginResp;
import com.videogo.pre.http.bean.user.TransPercentResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.user.LoginInfo;
import com.videogo.restful.bean.resp.UserDto;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.MD5Util;

import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

import rx.exceptions.Exceptions;
import rx.functions.Action1;
import unnamed.RestApiManager;
import rx.functions.Func1;
import unnamed.LocalInfoManager;
import rx.Observable;
import unnamed.TimeDelayOperator;
import unnamed.TypedPreference;

public class LoginBiz implements ILoginBiz {

    /**
     * Shared LocalInfoManager singleton; login reads device identity from it and writes back the
     * cloud service flag and domain.
     */
    LocalInfoManager mLocalInfo = LocalInfoManager.getInstance();

    @Override
    public Observable<LoginInfo> login(String account, String pwdOrOAuthToken, String limitKey,
                                       boolean timedelay) {
        UserApi userApi = RetrofitFactory.getDomainRetrofit().create(UserApi.class);


        // A non-empty stored OAuth token means the second argument is already a token and is sent
        // unchanged; otherwise it is a plain password and is MD5-hashed. The token is passed to
        // the request either way.
        String oauthToken = LocalInfoManager.getInstance().oauthToken;
        String psw;
        if (!TextUtils.isEmpty(oauthToken)) {
            psw = pwdOrOAuthToken;
        } else {
            psw = MD5Util.md5(pwdOrOAuthToken);
        }
        Observable<LoginResp> ob = userApi.login(account, psw, limitKey, mLocalInfo
                .getHardwareCode(), "", mLocalInfo.getHardwareNameBase64(), oauthToken);
        // Only when timedelay is true; the operator runs on the computation scheduler with seconds
        // as its unit.
        if (timedelay) {
            ob = ob.lift(new TimeDelayOperator(TimeUnit.SECONDS, Schedulers.computation()));
        }

        return ob.map(new Func1<LoginResp, LoginInfo>() {
            @Override
            public LoginInfo call(LoginResp resp) {
                return resp.loginInfo;
            }
        })
                .doOnNext(new Action1<LoginInfo>() {
                    @Override
                    public void call(LoginInfo loginInfo) {
                        //设置session
                        RestApiManager sdkManager = RestApiManager.getInstance();
                        // An empty session id aborts before anything is saved:
                        // Exceptions.propagate wraps the checked exception so it can leave the
                        // Action1, and the subscriber gets onError carrying code 101069.
                        if (TextUtils.isEmpty(loginInfo.getSessionId())) {
                            try {
                                throw new VideoGoNetSDKException("session is null",
                                        101069);
                            } catch (VideoGoNetSDKException e) {
                                throw Exceptions.propagate(e);
                            }
                        }
                        sdkManager.setLanguage(loginInfo.getSessionId());
                        //保存用户信息
                        UserDto userDto = loginInfo.getUserDto();
                        UserInfo userInfo = convert2SdkUserInfo(userDto);
                        // The user id comes from LoginInfo rather than the DTO, so it is set even
                        // when convert2SdkUserInfo got a null DTO.
                        userInfo.setUserId(loginInfo.getUserId());
                        TypedPreference.PREF_23.setValue(userInfo);
                        //保存微云标志
                        mLocalInfo.cloudServiceShield = loginInfo.getCloudserviceShield();
                        mLocalInfo.saveDomainAddress(loginInfo.getUserDto().getAreaDomain());
                    }
                });
    }

    @Override
    public Observable<BaseResp> bind(String phoneNumber, String areaCode,
                                     String newPhoneNumber, String newAreaCode, String code) {
        return RetrofitFactory.getDomainRetrofit().create(UserApi.class)
                .bind(phoneNumber, areaCode, newPhoneNumber, newAreaCode, MD5Util.md5(code));
    }

    /**
     * Copies profile fields into an SDK UserInfo; a null DTO yields an empty UserInfo, not null.
     * Some fields change name on the way: index code becomes user name, category becomes user
     * type, home title becomes nickname, and user type becomes microportal.
     */
    private UserInfo convert2SdkUserInfo(UserDto userDto) {
        UserInfo userInfo = new UserInfo();
        if (userDto != null) {
            userInfo.setCompanyAddress(userDto.getCompanyAddress());
            userInfo.setContact(userDto.getContact());
            userInfo.setEmail(userDto.getEmail());
            userInfo.setFixedPhone(userDto.getFixedPhone());
            userInfo.setLocation(userDto.getLocation());
            userInfo.setPhone(userDto.getPhone());
            userInfo.setUserName(userDto.getIndexCode());
            userInfo.setUserType(userDto.getCategory());
            userInfo.setNickName(userDto.getHomeTitle());
            userInfo.setAvaterPath(userDto.getAvatarPath());
            userInfo.setUserMicroportal(userDto.getUserType());
            userInfo.setAreaId(userDto.getAreaId());
            userInfo.setAreaInfo(userDto.getAreaInfo());
        }
        return userInfo;
    }

    @Override
    public Observable<Integer> getTransPercent(String txid) {
        // Emits only the percent field; the caller's id is sent as the transaction id.
        return RetrofitFactory.getRetrofit(64, RetrofitFactory.BaseUrlType.DOMAIN).create
                (UserApi.class)
                .getTransPercent(txid).map(new Func1<TransPercentResp, Integer>() {
                    @Override
                    public Integer call(TransPercentResp transPercentResp) {
                        return transPercentResp.percent;
                    }
                });
    }


}
