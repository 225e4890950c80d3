/*
 * Performs account login, session refresh and logout against the user API, keeping UserSession,
 * app preferences and LocalInfoManager in step with the server's answers. loginInternal normalises
 * the name and sends an MD5 hash of the password. It retries once after a redirect error, then
 * stores user, session and area. Accounts that must change region are rejected; otherwise old data
 * is cleared and push is started. refreshSession trades the stored refresh id for a new session,
 * guarded by a static flag so that only one refresh runs at a time, and tears the session down
 * when the refresh fails. logout stops downloads, push, threads and streams before wiping session
 * state and posting LogoutEvent.
 */
package unnamed;

import rx.Subscriber;

import rx.Observable;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.eventbus.LoginEvent;
import com.videogo.eventbus.LogoutEvent;
import com.videogo.eventbus.RefreshSessionExpireEvent;
import com.videogo.eventbus.UpdateMyTabEvent;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.areaSupport.IAreaSupportAbilityBiz;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.pre.http.bean.user.RefreshRespV3;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import org.greenrobot.eventbus.EventBus;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class LoginDataSource extends BaseDataSource{

    public static final String TAG = "amt";
    /**
     * Default client for login, refresh and server logout. loginInternal replaces it with a
     * custom-domain client only on the refresh re-login path.
     */
    public UserApi userApi = RetrofitFactory.getDomainRetrofitType1().create(UserApi.class);
    /**
     * Shared by all instances and touched only inside the synchronized static
     * beginRefresh/endRefresh, so a concurrent refreshSession fails fast with 99991 instead of
     * waiting. Once set, endRefresh must run before refreshSession leaves, or later refreshes are
     * rejected.
     */
    private static boolean sessionRefreshing = false;
    public LocalInfoManager userInfo = LocalInfoManager.getInstance();

    public LoginDataSource(BaseRepository repository) {
        super(repository);
    }


    /**
     * Explicit-namespace login that is never a refresh: credentials are saved to UserSession and
     * the default userApi is used.
     */
    public final LoginRespV3 login(String namespace, String name, String password,
                                   String verifyCode) throws VideoGoNetSDKException {
        return this.loginInternal(namespace, name, password, verifyCode, null, null, false);
    }


    /**
     * 登录（不携带命名空间）
     */
    public final LoginRespV3 loginWithCountryCode(String name, String password, String verifyCode) throws VideoGoNetSDKException {
        // A null namespace makes loginInternal choose login mode 2 and send the space-stripped
        // name without any prefix.
        return loginInternal(null, name, password, verifyCode, null, null, false);
    }


    /**
     * Synchronous login shared by the public entry points. token and geetest_challenge are passed
     * straight to the API. refreshTokenIfExpired marks a re-login: it may target the custom
     * guestApiDomain, skips saveLoginInfo, and records mode 3 with the account instead of mode 1.
     * Accounts needing a region move are logged out again and rejected with 89979 or 89978, with
     * the response attached.
     */
    public final LoginRespV3 loginInternal(String namespace, String name, String password, String verifyCode, String token
            , String geetest_challenge, boolean refreshTokenIfExpired) throws VideoGoNetSDKException {

        final int loginMode;
        String namespaceWithNameSpace;
        // Spaces are removed anywhere in the name, and a null name becomes empty instead of
        // failing, e.g. "ab c" becomes "abc".
        String loginName = name != null ? name.replace(" ", "") : "";
        // With no namespace the mode is 2 and the name is sent as is. Otherwise the mode is 1 and
        // the namespace is prefixed once, e.g. namespace "ns" with name "nsbob" or "bob" both give
        // loginName "bob" and userName "nsbob".
        if(TextUtils.isEmpty(namespace)){
            loginMode = 2;
            namespaceWithNameSpace = loginName;
        }else{
            loginMode = 1;
            if(loginName.startsWith(namespace)) {
                loginName = loginName.replaceFirst(namespace, "");
            }
            namespaceWithNameSpace = namespace + loginName;
        }

        String userName = namespaceWithNameSpace;
        // Only the hash goes to the server; saveLoginInfo and updateAccount receive the plain
        // password.
        String md5Password = MD5Util.md5(password);
        String domainStr = AppPreferences.guestApiDomain.get();

        //携带该参数且自定义api地址有值时，使用该地址登录
        UserApi loginApi;
        if(refreshTokenIfExpired && !TextUtils.isEmpty(domainStr)){
            loginApi = RetrofitFactory.getCustomRetrofitAlt(domainStr.contains("https") ? domainStr : "https://" + domainStr).create(UserApi.class);
        }else{
            loginApi = userApi;
        }

        LoginRespV3 loginResp;

        // Credentials are also saved before the request, so they are recorded even when the call
        // below throws.
        if(!refreshTokenIfExpired) {
            UserSession.saveLoginInfo(loginMode, namespace, loginName, password);
        }

        try {
            loginResp = loginApi.login(userName, md5Password,
                    verifyCode, this.userInfo.getHardwareCode(), token, this.userInfo.getHardwareNameBase64(),
                    "", "", geetest_challenge).execute();

        } catch (VideoGoNetSDKException e) {

            try {
                // Only one retry: a redirect's loginArea is saved through AreaManager, then the
                // same loginApi repeats the identical request. A redirect without an area, or any
                // other error, is rethrown unchanged.
                if (e.getErrorCode() == 101100 && e.getObject() != null && e.getObject() instanceof LoginRespV3) {
                    //登陆重定向
                    LoginRespV3 reLoginResp = (LoginRespV3) e.getObject();
                    if (reLoginResp.loginArea != null) {
                        // 存储返回的地区信息
                        AreaManager.saveAreaDomain(reLoginResp.loginArea);
                        loginResp = loginApi.login(userName, md5Password,
                                verifyCode, this.userInfo.getHardwareCode(), token, this.userInfo.getHardwareNameBase64(),
                                "", "", geetest_challenge).execute();
                    } else {
                        throw e;
                    }
                } else {
                    throw e;
                }
            } catch (VideoGoNetSDKException retryException) {
                // Failures from both the first attempt and the retry land here. For 101102 the
                // attached tempToken becomes the session id, then the original exception is
                // rethrown to the caller.
                if (retryException.getErrorCode() == 101102 && retryException.getObject() != null && retryException.getObject() instanceof LoginRespV3) {
                    //101102时存储error的返回值的tempToken
                    LoginRespV3 reLoginResp = (LoginRespV3) retryException.getObject();
                    UserSession.setSessionId(reLoginResp.tempToken);
                }
                throw retryException;
            }

        }

        UserSession.saveLoginUser(loginResp.loginUser);
        UserSession.saveLoginSession(loginResp.loginSession);

        // This second save mirrors the one before the request; refresh re-logins still skip it.
        if(!refreshTokenIfExpired) {
            UserSession.saveLoginInfo(loginMode, namespace, loginName, password);
        }

        AreaManager.saveAreaDomain(loginResp.loginArea);

        // Background requests are started with null callbacks, so their results are not awaited
        // here.
        WeakLoginRepository.isInDomainList().asyncRemote(null);
        AccountRepository.fetchLoginState(false).asyncRemote(null);
        // Unbind support is queried on the io scheduler and delivered on the main thread. onNext
        // stores the emitted value, cast to Boolean, in supportAppUnbindDevice. Errors and
        // completion are ignored, so a failed query leaves the previous preference value.
        Observable unBindObs = BizFactory.create(IAreaSupportAbilityBiz.class)
                .isSupportUnbindDevice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        NetRequest.subscribe(new Subscriber(){

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                AppPreferences.supportAppUnbindDevice.set((Boolean)o);
            }
        },unBindObs);

        // needTrans is checked first, so when both flags are set the error is 89979. The session
        // and area saved above are dropped again by UserSession.logout before throwing, and the
        // exception carries loginResp for the caller.
        if(loginResp.loginUser.needTrans){

            UserSession.logout();

            throw new VideoGoNetSDKException("Login error. needTrans = true",
                    89979, "", 1, loginResp);

        }else if(loginResp.loginUser.transferringToStandaloneRegion){

            UserSession.logout();

            throw new VideoGoNetSDKException("Login error. transferring = true",
                    89978, "", 1, loginResp);

        }else{
            //清除数据
            Utils.clearData();
            // Cached data and tokens are cleared only for an accepted login, after the new session
            // has already been stored.
            AppManager.getInstance().getTokenManager().clearTokens();

            // A refresh re-login records mode 3 in both PREF_2 and lastLoginMode and stores the
            // namespaced userName with the password. A normal login records mode 1 and blanks the
            // account name and phone number.
            if(refreshTokenIfExpired){
                TypedPreference.PREF_2.setValue(3);
                AppPreferences.lastLoginMode.set(3);
                this.userInfo.updateAccount(userName, password);
            }else{
                TypedPreference.PREF_2.setValue(1);
                AppPreferences.lastLoginMode.set(1);
                this.userInfo.setAccountName("");
                LocalInfoManager.setPhoneNumber("");
                // With no user session object, push, big images and auto-download are switched
                // off. Otherwise the three flags are reloaded from prefs, defaulting to true when
                // unset.
                if (UserSession.getUserWithSession() == null) {
                    this.userInfo.setMessagePush(false, false);
                    this.userInfo.bigImage = false;
                    this.userInfo.setDeviceUpgradeAutoDownload(false, false);
                } else {
                    this.userInfo.messagePush = this.userInfo.prefs.getBoolean("is_message_push", true);
                    this.userInfo.deviceUpgradeAutoDownload = this.userInfo.prefs.getBoolean("is_device_upgrade_auto_download", true);
                    this.userInfo.bigImage = this.userInfo.prefs.getBoolean("is_big_image", true);
                }
            }

            // On the refresh path messagePush keeps whatever value userInfo already held.
            if (this.userInfo.messagePush) {
                AndroidpnUtils.start(this.userInfo.context);
            }

        }

        OblatixLog.login(loginResp.loginUser.userId, loginResp.loginSession.sessionId);
        // The cast requires userInfo.context to be an Application, otherwise a ClassCastException
        // is thrown here.
        PreRealPlayManager.getInstance((Application) this.userInfo.context).startCachePreRealPlay();

        //广播登录事件
        EventBus.getDefault().post(new LoginEvent());
        EventBus.getDefault().post(new UpdateMyTabEvent());



        return loginResp;

    }


    /**
     * Check-and-set on the class monitor. A rejected attempt throws 99991 before refreshSession
     * enters its try, so it never clears the flag owned by the running refresh.
     */
    private static synchronized void beginRefresh() throws VideoGoNetSDKException {
        if (sessionRefreshing) {
            throw new VideoGoNetSDKException("session refreshing"
                    , 99991);
        }
        sessionRefreshing = true;
    }

    private static synchronized void endRefresh() {
        sessionRefreshing = false;
    }

    /**
     * 刷新session（同步）
     *
     * @param excepts 特殊错误码，发生此错误时直接返回null
     * @return 刷新结果，失败时为null
     * @throws VideoGoNetSDKException 刷新失败
     */
    public final RefreshRespV3 refreshSession(int... excepts) throws VideoGoNetSDKException {


        // Runs first; from here on the flag is set until endRefresh.
        beginRefresh();

        String deviceId = this.userInfo.getHardwareCode();
        String deviceName = this.userInfo.getHardwareNameBase64();

        RefreshRespV3 loginRespV3 = null;
        String refreshSession = UserSession.getRfSessionIdOrEmpty();
        try {
            // With no refresh id there is nothing to exchange. The user is logged out locally
            // without a server call, an expiry event is posted only if isLoggedIn still reports
            // true, and 1100003 is thrown into the handler below.
            if (!TextUtils.isEmpty(refreshSession)) {
                loginRespV3 = userApi.refreshSession(refreshSession, deviceId, deviceName).execute();
            } else {
                //刷新session时，获取不到refreshSession，退出登录
                this.logout(this.userInfo.context, true, false);
                if (this.userInfo.isLoggedIn()) {
                    EventBus.getDefault().post(new RefreshSessionExpireEvent());
                }
                throw new VideoGoNetSDKException("refresh session error", 1100003);
            }
        } catch (VideoGoNetSDKException refreshException) {
            try {
                BaseRespV3 baseResp = null;
                if (refreshException.getObject() != null && refreshException.getObject() instanceof BaseRespV3) {
                    baseResp = (BaseRespV3) refreshException.getObject();
                    AndroidpnLog.logDebug(TAG, String.format("httpCode:%d  meta.code:%d", new Object[]{baseResp.httpCode, baseResp.meta.code}));
                }

                // Only an HTTP 504 carried in a BaseRespV3 earns one retry with the same
                // arguments. Every other failure, including the 1100003 above, falls through to
                // the next handler.
                if (baseResp == null || baseResp.httpCode != 504) {
                    throw refreshException;
                }
                AndroidpnLog.logDebug(TAG, "refresh session 504错误重试一次");
                loginRespV3 = userApi.refreshSession(refreshSession, deviceId, deviceName).execute();
            } catch (VideoGoNetSDKException video3Exception) {
                // When excepts are given, a failure whose error code matches one of them returns
                // null and keeps the session, e.g. refreshSession(X) failing with code X. With no
                // excepts, lastLoginMode is reset to 0 before the teardown below.
                if (excepts != null && excepts.length > 0) {
                    for (int code : excepts) {
                        if (code == video3Exception.getErrorCode()) {
                            endRefresh();
                            return null;
                        }
                    }
                } else {
                    AppPreferences.lastLoginMode.set(0);
                }

                // For an unmatched failure, if a refresh id is still stored, an expiry event is
                // posted and a full local logout runs. PREF_2 is then zeroed and UserSession
                // cleared before the original error is rethrown.
                if (!TextUtils.isEmpty(UserSession.getRfSessionIdOrEmpty())) {
                    EventBus.getDefault().post(new RefreshSessionExpireEvent());
                    this.logout(this.userInfo.context, true, false);
                }

                TypedPreference.PREF_2.setValue(0);
                UserSession.logout();
                endRefresh();
                throw video3Exception;
            } catch (Exception otherException) {
                // Non-SDK exceptions from the retry only release the flag and propagate.
                endRefresh();
                throw otherException;
            }
        } catch (RuntimeException runtimeException) {
            // Runtime errors from the first attempt likewise release the flag and propagate.
            endRefresh();
            throw runtimeException;
        }

        // Success needs a non-empty session id. A response without one releases the flag and
        // returns null, leaving the stored session unchanged.
        if (loginRespV3 != null && loginRespV3.sessionInfo != null && !TextUtils.isEmpty(loginRespV3.sessionInfo.sessionId)) {


            UserSession.saveSession(loginRespV3.sessionInfo.sessionId,
                    loginRespV3.sessionInfo.refreshSessionId);

            // The flag is released as soon as the new session is stored, so another refresh may
            // start while the follow-up requests below are running.
            endRefresh();

            //拉取登录用户信息
            UserInfoRepository.getUserInfoRequest().asyncRemote(null);
            WeakLoginRepository.isInDomainList().asyncRemote(null);
            AccountRepository.fetchLoginState(false).asyncRemote(null);
            Observable unBindObs = BizFactory.create(IAreaSupportAbilityBiz.class)
                    .isSupportUnbindDevice()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            NetRequest.subscribe(new Subscriber(){


                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {
                    AppPreferences.supportAppUnbindDevice.set((Boolean)o);
                }
            },unBindObs);

            // The user id is read from UserSession rather than from the refresh response.
            OblatixLog.login(UserSession.getOrCreateUser().getUserId(), loginRespV3.sessionInfo.sessionId);
            PreRealPlayManager.getInstance((Application) this.userInfo.context).startCachePreRealPlay();

            return loginRespV3;
        } else {
            endRefresh();
            return null;
        }
    }


    /**
     * 退出登录（同步）
     *
     * @param context 用于清除本地配置
     */
    public final void logout(Context context, boolean clearStorage, boolean sdkRequest)
            throws VideoGoNetSDKException {


        AndroidpnLog.logDebug(TAG, "logout");

        // debugMode is true while the teardown runs and is reset to false near the end.
        userInfo.debugMode = true;
        // Downloads, the login controller and push registration are stopped whatever clearStorage
        // says.
        DownloadHelper.getInstance().stopAll();

        LoginController.getInstance().release();

        Utils.onLogout(context);

        LoginController.getInstance().unregisterPush(context);

        // clearStorage also drops in-memory state: pending tasks, sync time, phone number,
        // ThreadManager threads, live streams, cached data, camera list loading and AppManager.
        if (clearStorage) {
            LoginController.getInstance().resetTasks();
            userInfo.lastSyncTime = 0L;
            LocalInfoManager.setPhoneNumber("");
            // 关闭所有线程
            AndroidpnLog.logDebug(TAG, "ThreadManager.stopAll");
            ThreadManager.stopAll();
            CameraListController cameraController = CameraListController.getInstance();
            //关闭取流
            AndroidpnLog.logDebug(TAG, "stopAllPreRealPlay");
            cameraController.stopAllPreRealPlay();
            AndroidpnLog.logDebug(TAG, "Utils.clearData");
            Utils.clearData();
            AndroidpnLog.logDebug(TAG, "stopGetCameraList");
            cameraController.stopCameraListLoading();
            AppManager.getInstance().clear();
        }

        // Saved device info is always cleared, PREF_4 and PREF_5 are set to null and PREF_2 to 0,
        // even when storage is kept.
        LoginController.getInstance().clearDeviceSaveInfo(context);
        long start = System.currentTimeMillis();
        TypedPreference.PREF_4.setValue((String)null);
        TypedPreference.PREF_5.setValue((String)null);
        TypedPreference.PREF_2.setValue(0);
        if (clearStorage) {
            // The server logout needs both flags and a non-empty session id. Its failure is only
            // printed, so local cleanup still completes.
            if (sdkRequest) {
                if (!TextUtils.isEmpty(UserSession.getSessionIdOrEmpty())) {
                    try {
                        userApi.logout().execute();
                    } catch (VideoGoNetSDKException logoutException) {
                        logoutException.printStackTrace();
                    }
                }
            }

            // The session, the logger and LogoutEvent are handled only with clearStorage, so
            // logout(context, false, false) leaves UserSession intact.
            AppPreferences.lastLoginMode.set(0);
            UserSession.logout();
            OblatixLog.logout();

            EventBus.getDefault().post(new LogoutEvent());
        }

        userInfo.debugMode = false;

        new StringBuilder("Webservice账号注销成功, Webservice账号注销耗时：")
                .append(System.currentTimeMillis() - start);

        Utils.afterLogout();

    }



}
