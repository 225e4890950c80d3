/*
 * Implements the weak-password user operations. Each call builds a WeakApi service from the domain
 * Retrofit and adapts its response into an Rx observable. Register and validate both send this
 * handset's hardware code. On success they pass the LoginResp to processLogin, which fills the
 * RestApiManager session fields, persists the user, domain and token in preferences, and posts a
 * LoginEvent. Validation reads TypedPreference.TOKEN, the value processLogin writes, so it relies
 * on an earlier successful login. The list, delete and open calls leave that session state
 * untouched.
 */
package com.videogo.pre.biz.weakUser.impl;

import com.videogo.accountmgt.UserInfo;
import com.videogo.eventbus.LoginEvent;
import com.videogo.pre.biz.weakUser.IWeakUserBiz;
import com.videogo.pre.http.api.WeakApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.LoginResp;
import com.videogo.pre.http.bean.weakUser.WeakUserListResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.weakUser.WeakCameraUser;
import com.videogo.restful.bean.resp.LoginRespData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppPreferences;
import unnamed.AndroidpnLog;
import unnamed.WeakLoginRepository;
import unnamed.LocalInfoManager;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import unnamed.TypedPreference;
import unnamed.UserSession;
import unnamed.RestApiManager;

public class WeakUserBiz implements IWeakUserBiz {

    /**
     * Both managers come from getInstance() rather than being created here, and processLogin
     * writes fields on each, so its changes reach every other holder of these instances.
     */
    private LocalInfoManager mLocalInfo = LocalInfoManager.getInstance();
    private RestApiManager mVideoGoNetSDK = RestApiManager.getInstance();

    /**
     * description 弱口令用户注册
     */
    @Override
    public Observable<Void> weakRegister(int registerType) {
        // toObservable adapts the API result to an rx Observable. The map turns the LoginResp into
        // Void, so callers learn only of success or error while the session side effects run
        // inside the mapping.
        return RetrofitFactory.getDomainRetrofit().create(WeakApi.class)
                .weakRegister(mLocalInfo.getHardwareCode(), registerType, mLocalInfo.getHardwareNameNoEncrypt())
                .toObservable()
                .map(new Func1<LoginResp, Void>() {
                    @Override
                    public Void call(LoginResp loginResp) {
                        // Session setup runs for each response emitted, on whatever thread
                        // delivers it.
                        processLogin(loginResp);
                        return null;
                    }
                });
    }

    /**
     * description 弱口令用户登录
     */
    @Override
    public Observable<Void> weakValidate() {
        // Only exceptions raised while building the request, such as reading the token, are caught
        // here. Once the observable is returned, failures reach subscribers through onError
        // instead.
        try {
            return RetrofitFactory.getDomainRetrofit().create(WeakApi.class)
                    .weakValidate(TypedPreference.TOKEN.getValue(), mLocalInfo.getHardwareCode())
                    .toObservable()
                    .map(new Func1<LoginResp, Void>() {
                        @Override
                        public Void call(LoginResp loginResp) {
                            processLogin(loginResp);
                            return null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When building the request throws, the method returns null instead of an observable, so
        // callers have to check before subscribing.
        return null;
    }


    /**
     * Applies a login response to shared state in a fixed order: login mode, session id, fields
     * copied onto loginInfo, RestApiManager terminal data, user id and profile, shield flag,
     * domain, token, and finally the LoginEvent. Because the event is posted last, listeners
     * already find the token and domain stored.
     */
    @Deprecated
    private void processLogin(LoginResp loginResp) {
        // 记录登录模式
        TypedPreference.LOGIN_MODE.setValue(2);
        AndroidpnLog.logDebug("LOGIN_MODE", "processLogin:" + loginResp.loginInfo.getSessionId());
        mVideoGoNetSDK.setLanguage(loginResp.loginInfo.getSessionId());
        // Copies the token, area domain and user id from the top-level response into loginInfo, so
        // the object handed to RestApiManager carries them too.
        loginResp.loginInfo.setTk(loginResp.tk);
        loginResp.loginInfo.setAreaDomain(loginResp.areaDomain);
        loginResp.loginInfo.setUserId(loginResp.userId);
        RestApiManager videoGoNetSDK = this.mVideoGoNetSDK;
        LoginRespData loginInfo = loginResp.loginInfo;
        if (loginInfo != null) {
            videoGoNetSDK.loginData = loginInfo;
            videoGoNetSDK.bindTerminals = videoGoNetSDK.loginData.getBindTerminalList();
            videoGoNetSDK.sortTerminals(videoGoNetSDK.bindTerminals);
            videoGoNetSDK.userBindType = loginInfo.getUserBindType();
            // The server sends both terminal flags as integers, and only 1 counts as true: 1 gives
            // true, while 0 or 2 give false.
            videoGoNetSDK.bindTerminal = videoGoNetSDK.loginData.getBindTerminal() == 1;
            videoGoNetSDK.openTerminal = videoGoNetSDK.loginData.getOpenTerminal() == 1;
        }
        AppPreferences.userId.set(loginResp.userId);
        UserInfo userInfo = RestApiManager.toUserInfo(loginResp.loginInfo.getUserDto());
        // The converted profile gets its user id overwritten with the response's userId before it
        // is persisted.
        userInfo.setUserId(loginResp.userId);
        TypedPreference.PREF_23.setValue(userInfo);
        mLocalInfo.cloudServiceShield = loginResp.loginInfo.getCloudserviceShield();
        mLocalInfo.saveDomainAddress(loginResp.areaDomain);
        // weakValidate reads this TOKEN value the next time it builds its request.
        TypedPreference.TOKEN.setValue(loginResp.tk);
        //发送登录完成事件
        EventBus.getDefault().post(new LoginEvent((byte) 0));

    }

    /**
     * description 弱口令用户绑定设备列表
     */
    @Override
    public Observable<List<WeakCameraUser>> weakUserList(String serial) {
        // weakUserList maps the API result directly, without toObservable, and emits the
        // response's weakCameraUserList field as is, with no copying or filtering.
        return RetrofitFactory.getDomainRetrofit().create(WeakApi.class)
                .weakUserList(serial, mLocalInfo.getHardwareCode())
                .map(new Func1<WeakUserListResp, List<WeakCameraUser>>() {
                    @Override
                    public List<WeakCameraUser> call(WeakUserListResp weakUserListResp) {
                        return weakUserListResp.weakCameraUserList;
                    }
                });
    }

    /**
     * description 解绑设备
     */
    @Override
    public Observable<Void> weakDeleteDevice(String serial, String password, String identify) {
        // Sends the serial, this handset's hardware code and identify. The BaseResp is discarded
        // and mapped to null, so only onNext followed by completion signals success.
        return RetrofitFactory.getDomainRetrofit().create(WeakApi.class)
                .weakDeleteDevice(serial, mLocalInfo.getHardwareCode(), identify)
                .map(new Func1<BaseResp, Void>() {
                    @Override
                    public Void call(BaseResp baseResp) {
                        return null;
                    }
                });
    }

    @Override
    public Observable<Void> openWeakUser() {
        // Observable.create defers the repository call until subscription and runs it on the
        // subscribing thread.
        return Observable.create(new Observable.OnSubscribe<Void>() {

            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    WeakLoginRepository.getInstance().openWeakUser();
                } catch (Exception e) {
                    e.printStackTrace();
                    AndroidpnLog.warn("WeakUserBiz", e.getMessage());
                }
                // Reached whether or not openWeakUser threw, so every subscriber receives exactly
                // one null item and then completion.
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });
    }

}
