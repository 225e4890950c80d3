/*
 * Groups login-related operations as static factories, each returning a DataRequest: several login
 * variants, a session refresh, an automatic login, two logouts and an area switch. Every fetch
 * builds a new LoginDataSource around the lazily created LoginRepository singleton. Most requests
 * make a single call on it. autoLogin instead picks, from stored values, one of: refreshing a
 * stored session, an account login, a saved guest login, an area login, or nothing. Requests run
 * synchronously through get, localRemote and remoteLocal, or on the inherited mExecutor through
 * asyncGet and asyncRemote, with listener callbacks sent through runOnUiThread. The Void requests
 * return null from every synchronous entry point and report null to listeners.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.data.constant.ServerAddressManager;
import com.videogo.eventbus.LoginEvent;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.pre.http.bean.user.RefreshRespV3;
import com.videogo.pre.model.config.AreaDomain;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import org.greenrobot.eventbus.EventBus;

/**
 * Login 数据仓库
 *
 */
public class LoginRepository extends BaseRepository{


    /**
     * Holds the one repository handed to every LoginDataSource built here; null until getInstance
     * first runs.
     */
    private static LoginRepository instance;

    /**
     * Private so that getInstance is the only way to obtain a repository.
     */
    private LoginRepository() {
    }

    /**
     * 懒汉单例
     */
    static LoginRepository getInstance() {
        // The first check skips the lock once the instance exists, so later calls do no
        // synchronization.
        if (instance == null) {
            synchronized (LoginRepository.class) {
                // Re-checked under the class lock so that two threads that both saw null create
                // only one repository.
                if (instance == null) {
                    instance = new LoginRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 登录
     */
    public static DataRequest<LoginRespV3, VideoGoNetSDKException> loginByAccount(final String account, final String password) {
        // Returns an unstarted request; the login happens only when one of its get, remote or
        // async methods runs.
        return new FetchLoginRequest(account, password);
    }

    /**
     * Returns an unstarted request whose every run calls LoginDataSource.login again with the
     * captured country code, account, password and token.
     */
    public static DataRequest<LoginRespV3, VideoGoNetSDKException> loginWithCode(final String countryCode, final String account, final String password, final String token) {
        return new BaseDataRequest<LoginRespV3, VideoGoNetSDKException>() {
            @Override
            public final LoginRespV3 localRemote() throws VideoGoNetSDKException {
                // Same as get: login on the calling thread, then wrap.
                return fetchWrapped();
            }

            @Override
            public final LoginRespV3 rawRemote(LoginRespV3 o) throws VideoGoNetSDKException {
                // The argument o is ignored; each call performs a fresh login.
                return fetch();
            }

            protected final LoginRespV3 fetch() throws VideoGoNetSDKException {
                // Country code comes first, ahead of account and password, and the token is passed
                // last.
                return new LoginDataSource(LoginRepository.getInstance()).login(countryCode, account, password, token);
            }

            // Both branches return wrap(result), so a null response is wrapped like any other;
            // exceptions propagate.
            private LoginRespV3 fetchWrapped() throws VideoGoNetSDKException {
                LoginRespV3 result = fetch();
                if (result != null) {
                    return wrap(result);
                }
                return wrap(result);
            }

            // Named bridge to the base remote(), because super inside the anonymous Runnable would
            // refer to Object.
            public final LoginRespV3 callRemote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                // Work is queued on the inherited executor even without a listener; a null
                // listener only skips callbacks.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final LoginRespV3 result = callRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // This path hands over the value from super.remote()
                                        // unwrapped, while asyncGet wraps.
                                        listener.onResult(result, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            // Errors reach the caller only through onError; with a null listener
                            // they are discarded.
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final LoginRespV3 result = fetch();
                            // A null and a non-null response end in the same wrapped onResult; the
                            // branch only picks which identical callback is posted.
                            if (result != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            listener.onResult(wrap(result), From.REMOTE);
                                        }
                                    });
                                }
                                // Stops the second callback below from also running, so only one
                                // onResult is posted.
                                return;
                            }
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(wrap(result), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final LoginRespV3 result = fetch();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // onRemote receives wrap(result) even for a null response,
                                        // with no From tag.
                                        listener.onRemote(wrap(result));
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final LoginRespV3 remote() throws VideoGoNetSDKException {
                // Delegates to the base class.
                return super.remote();
            }

            @Override
            public final LoginRespV3 get() throws VideoGoNetSDKException {
                // Runs on the calling thread; equivalent to localRemote and remoteLocal.
                return fetchWrapped();
            }

            @Override
            public final LoginRespV3 remoteLocal() throws VideoGoNetSDKException {
                // One login, then wrap, skipping the null branch used by get.
                return wrap(fetch());
            }
        };
    }

    /**
     * Returns an unstarted request that logs in through LoginDataSource.loginWithCountryCode.
     * autoLogin calls the same data-source method with a null code when it finds no stored region.
     */
    public static DataRequest<LoginRespV3, VideoGoNetSDKException> loginWithCredentials(final String account, final String password, final String countryCode) {
        return new BaseDataRequest<LoginRespV3, VideoGoNetSDKException>() {
            @Override
            public final LoginRespV3 localRemote() throws VideoGoNetSDKException {
                return fetchWrapped();
            }

            @Override
            public final LoginRespV3 rawRemote(LoginRespV3 o) throws VideoGoNetSDKException {
                return fetch();
            }

            protected final LoginRespV3 fetch() throws VideoGoNetSDKException {
                // Account and password come first and the country code last, the reverse of
                // loginWithCode's ordering.
                return new LoginDataSource(LoginRepository.getInstance()).loginWithCountryCode(account, password, countryCode);
            }

            // Wraps both null and non-null responses; a thrown VideoGoNetSDKException passes
            // through unchanged.
            private LoginRespV3 fetchWrapped() throws VideoGoNetSDKException {
                LoginRespV3 result = fetch();
                if (result != null) {
                    return wrap(result);
                }
                return wrap(result);
            }

            // Bridge used by asyncRemote, since super inside the anonymous Runnable would not
            // reach this request's base class.
            public final LoginRespV3 callRemote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                // The login runs on the executor even when listener is null.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final LoginRespV3 result = callRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // Result from super.remote() is passed on as is, without
                                        // wrap.
                                        listener.onResult(result, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            // Only VideoGoNetSDKException turns into onError; other exceptions
                            // leave the executor task with no callback.
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final LoginRespV3 result = fetch();
                            // Either response value leads to onResult(wrap(result)); the early
                            // return below prevents a duplicate call.
                            if (result != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            listener.onResult(wrap(result), From.REMOTE);
                                        }
                                    });
                                }
                                return;
                            }
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(wrap(result), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final LoginRespV3 result = fetch();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // Flow listeners get the wrapped response through
                                        // onRemote, null included.
                                        listener.onRemote(wrap(result));
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final LoginRespV3 remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final LoginRespV3 get() throws VideoGoNetSDKException {
                // Blocks the caller for the whole login; use asyncGet from the UI thread.
                return fetchWrapped();
            }

            @Override
            public final LoginRespV3 remoteLocal() throws VideoGoNetSDKException {
                // Wraps the raw login result directly; same value as get.
                return wrap(fetch());
            }
        };
    }

    public static DataRequest<LoginRespV3, VideoGoNetSDKException> loginWithExtras(final String account, final String password, final String countryCode, final String token, final String extra) {
        // Delegates to a named class; the ticket is fixed to null there and false is passed as the
        // last loginInternal argument.
        return new FetchExtraLoginRequest(account, password, countryCode, token, extra);
    }



    /**
     * 刷新登录
     */
    public static DataRequest<RefreshRespV3, VideoGoNetSDKException> refreshSession() {
        // Builds a RefreshRespV3 request over LoginDataSource.refreshSession. This request passes
        // null as its array argument, whereas autoLogin passes three codes.
        return new BaseDataRequest<RefreshRespV3, VideoGoNetSDKException>() {
            @Override
            public final RefreshRespV3 localRemote() throws VideoGoNetSDKException {
                return fetchWrapped();
            }

            @Override
            public final RefreshRespV3 rawRemote(RefreshRespV3 o) throws VideoGoNetSDKException {
                // The argument o is ignored; each call refreshes again.
                return fetch();
            }

            protected final RefreshRespV3 fetch() throws VideoGoNetSDKException {
                // A new data source per call, with null instead of the code array that autoLogin
                // supplies.
                return new LoginDataSource(LoginRepository.getInstance()).refreshSession(null);
            }

            private RefreshRespV3 fetchWrapped() throws VideoGoNetSDKException {
                // Both branches wrap, so a null refresh response still comes back wrapped.
                RefreshRespV3 result = fetch();
                if (result != null) {
                    return wrap(result);
                }
                return wrap(result);
            }

            public final RefreshRespV3 callRemote() throws VideoGoNetSDKException {
                // Bridge to the base remote() for the anonymous Runnable in asyncRemote.
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                // The refresh runs on the executor whether or not a listener is present.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final RefreshRespV3 result = callRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // Unwrapped value from super.remote(), unlike the asyncGet
                                        // paths that wrap.
                                        listener.onResult(result, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            // A failed refresh is reported only through onError, and only when a
                            // listener exists.
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final RefreshRespV3 result = fetch();
                            // Null and non-null refresh responses both end in
                            // onResult(wrap(result)); the return only prevents a second callback.
                            if (result != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            listener.onResult(wrap(result), From.REMOTE);
                                        }
                                    });
                                }
                                return;
                            }
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(wrap(result), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final RefreshRespV3 result = fetch();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // onRemote receives the wrapped refresh response, null
                                        // included.
                                        listener.onRemote(wrap(result));
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final RefreshRespV3 remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final RefreshRespV3 get() throws VideoGoNetSDKException {
                // Refresh on the calling thread, then wrap.
                return fetchWrapped();
            }

            @Override
            public final RefreshRespV3 remoteLocal() throws VideoGoNetSDKException {
                // Same value as get, without the null branch.
                return wrap(fetch());
            }
        };
    }

    /**
     * Returns a request whose fetch tries five paths in order and stops at the first that applies.
     * First, when a refresh session id is stored, it refreshes the session. Second, when a stored
     * account name and phone number exist, it logs in with the account. Third, when the login
     * state, a last mode of 3 and guest ids all match, it uses the saved login. Fourth, when the
     * area check and a token match, it does an area login. Otherwise it resets both stored login
     * modes to 0 and returns null.
     */
    public static DataRequest<LoginRespV3, VideoGoNetSDKException> autoLogin() {
        return new BaseDataRequest<LoginRespV3, VideoGoNetSDKException>() {
            @Override
            public final LoginRespV3 localRemote() throws VideoGoNetSDKException {
                // Same as get: all of fetch's decision steps run on the calling thread, then the
                // result is wrapped.
                return fetchWrapped();
            }

            @Override
            public final LoginRespV3 rawRemote(LoginRespV3 o) throws VideoGoNetSDKException {
                // The argument o is ignored; each call re-runs the whole decision sequence.
                return fetch();
            }

            protected final LoginRespV3 fetch() throws VideoGoNetSDKException {
                // One data source serves the session and account branches; the guest and area
                // branches go through AccountRepository and WeakLoginRepository instead.
                LoginDataSource dataSource = new LoginDataSource(LoginRepository.getInstance());
                // 自动登录判断逻辑
                if (!TextUtils.isEmpty(UserSession.getRfSessionIdOrEmpty())) {
                    // Session branch, taken when a refresh session id is stored. The user is read
                    // before the refresh, and this branch's returned response is built from this
                    // object, not from the refresh response.
                    UserInfo user = UserSession.getUserWithSession();
                    // Three fixed codes passed as refreshSession's int array; the standalone
                    // refreshSession request passes null in this position.
                    int[] ignoreErrorCodes = new int[3];
                    ignoreErrorCodes[0] = 99999;
                    ignoreErrorCodes[1] = 99991;
                    ignoreErrorCodes[2] = 99995;
                    // If the refresh throws, the exception leaves fetch here, so the mode, event,
                    // cache start and push start below are all skipped.
                    dataSource.refreshSession(ignoreErrorCodes);

                    // Copies the stored last login mode into TypedPreference.LOGIN_MODE, once the
                    // refresh has returned.
                    TypedPreference.LOGIN_MODE.setValue(AppPreferences.lastLoginMode.get());
                    // Posts LoginEvent(0) on the default EventBus before the preview cache and
                    // push service are started.
                    EventBus.getDefault().post(new LoginEvent((byte) 0));

                    //登录成功就启动预览缓存
                    PreRealPlayManager.getInstance((Application) dataSource.userInfo.context).startCachePreRealPlay();
                    // The refresh response itself is dropped; only this debug line records that
                    // the session path was taken.
                    AndroidpnLog.logDebug(LoginDataSource.TAG, "refresh session 自动登录");
                    // Push is started only when the data source's userInfo has messagePush set,
                    // using the same context as the preview cache.
                    if (dataSource.userInfo.messagePush) {
                        AndroidpnUtils.start(dataSource.userInfo.context);
                    }
                    // The result comes from the user read before the refresh, so a refresh that
                    // changes the stored user is not reflected in it.
                    return LoginRespV3.newLoginRespV3(user);
                }
                // 如果session为空，需要重新登录一次
                String username = LocalInfoManager.getAccountName();
                // The stored phone number serves as the password for the account login that
                // follows.
                String password = LocalInfoManager.getPhoneNumber();


                // The username is logged with the password replaced by a fixed mask, so the stored
                // value is not written out.
                AndroidpnLog.logDebug(LoginDataSource.TAG, String.format("username : %s  password: %s", username, "******"));
                // 账号登陆
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                    // Account branch: runs only when both the stored account name and the stored
                    // phone number are non-empty.
                    LocalInfoManager localInfo = dataSource.userInfo;
                    UserInfo session = UserSession.getOrCreateUser();
                    // The region value is taken from the session user first; for example, an empty
                    // logintc with a stored regionInfo of "86" leads to login("86", username,
                    // password, null).
                    String logintc = session.getLogintc();
                    // TextUtils.isEmpty treats null and "" alike, so either one falls back to
                    // regionInfo.
                    if (TextUtils.isEmpty(logintc)) {
                        logintc = localInfo.regionInfo;
                    }

                    // With both sources empty, the login goes through loginWithCountryCode with a
                    // null code instead of login.
                    if (TextUtils.isEmpty(logintc)) {
                        return dataSource.loginWithCountryCode(username, password, null);
                    }
                    // Token is passed as null, unlike loginWithCode, which forwards a
                    // caller-supplied token.
                    return dataSource.login(logintc, username, password, null);
                }

                // 免登陆
                boolean auto = AccountRepository.fetchLoginState(true).remote();
                // Reached only when neither the session nor the account branch returned; the
                // login-state query on the line above has already run by this point.
                String guestUserName = LocalInfoManager.getTouristId();
                String guestPassword = LocalInfoManager.getSecondaryId();

                // Guest credentials are logged with the password masked, like the account log
                // above.
                AndroidpnLog.logDebug(LoginDataSource.TAG, String.format("guestUserName : %s  guestPassword: %s", guestUserName, "******"));
                // All four conditions are needed: the login-state result, a last login mode equal
                // to 3, and both guest ids non-empty. If any one fails, control falls through to
                // the area check.
                if (auto && AppPreferences.lastLoginMode.get().intValue() == 3) {
                    if (!TextUtils.isEmpty(guestUserName) && !TextUtils.isEmpty(guestPassword)) {
                        // The saved-login response is returned as is, without touching the
                        // login-mode preferences here.
                        return AccountRepository.loginSaved().remote();
                    }
                }

                // A synchronous remote query on the current thread, made only after the guest
                // branch did not return.
                boolean isInDomain = WeakLoginRepository.isInDomainList().remote();

                AndroidpnLog.logDebug(LoginDataSource.TAG, String.format("WEAK_TICKET: %s", guestUserName, TypedPreference.TOKEN.getValue()));
                if (isInDomain) {
                    // The area login runs only when the domain check passed and a token is stored.
                    if (!TextUtils.isEmpty(TypedPreference.TOKEN.getValue())) {
                        // The area login's own response is discarded; the result is rebuilt from
                        // the session user after that call returns.
                        WeakLoginRepository.loginByArea(null).remote();
                        return LoginRespV3.newLoginRespV3(UserSession.getUserWithSession());
                    }
                }
                // Fallback when no path applied: both login-mode stores are reset to 0 so a later
                // run does not reuse the previous mode.
                AndroidpnLog.logDebug(LoginDataSource.TAG, "不执行自动登录");
                TypedPreference.LOGIN_MODE.setValue(Integer.valueOf(0));
                AppPreferences.lastLoginMode.set(Integer.valueOf(0));
                // Null goes back to the callers: get returns wrap(null) and asyncGet posts
                // onResult(wrap(null)).
                return null;
            }

            private LoginRespV3 fetchWrapped() throws VideoGoNetSDKException {
                // The null from the fallback path is wrapped too, so callers cannot tell it apart
                // from other results without inspecting the wrapped value.
                LoginRespV3 result = fetch();
                if (result != null) {
                    return wrap(result);
                }
                return wrap(result);
            }

            public final LoginRespV3 callRemote() throws VideoGoNetSDKException {
                // Bridge to the base remote() for the anonymous Runnable in asyncRemote.
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                // The full decision sequence, including its remote calls, runs on the executor
                // rather than the UI thread.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final LoginRespV3 result = callRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // Delivered without wrap, unlike asyncGet.
                                        listener.onResult(result, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // When no login path applies, fetch returns null and control takes the
                            // second callback below.
                            final LoginRespV3 result = fetch();
                            if (result != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            listener.onResult(wrap(result), From.REMOTE);
                                        }
                                    });
                                }
                                return;
                            }
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(wrap(result), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final LoginRespV3 result = fetch();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // Flow listeners get wrap(result) through onRemote,
                                        // including the null from the fallback path.
                                        listener.onRemote(wrap(result));
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final LoginRespV3 remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final LoginRespV3 get() throws VideoGoNetSDKException {
                // Runs every network step on the calling thread.
                return fetchWrapped();
            }

            @Override
            public final LoginRespV3 remoteLocal() throws VideoGoNetSDKException {
                // One fetch, then wrap; the same result as get.
                return wrap(fetch());
            }
        };
    }

    /**
     * 登出
     */
    public static DataRequest<Void, VideoGoNetSDKException> logout(final Context context) {
        // Builds a Void request around LoginDataSource.logout with both flags true. No wrap is
        // used: every synchronous method runs fetch and returns null.
        return new BaseDataRequest<Void, VideoGoNetSDKException>() {
            @Override
            public final Void rawRemote(Void o) throws VideoGoNetSDKException {
                // The argument o is ignored; fetch always yields null.
                return fetch();
            }

            protected final Void fetch() throws VideoGoNetSDKException {
                // Both boolean arguments are true here; logoutSilently passes false for both.
                new LoginDataSource(LoginRepository.getInstance()).logout(context, true, true);
                return null;
            }

            public final Void callRemote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Any value from callRemote is ignored; the listener is always told
                            // null on success.
                            callRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Calls fetch directly instead of going through super.remote(), then
                            // reports null.
                            fetch();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            fetch();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // Flow listeners get null through onRemote after a
                                        // successful logout.
                                        listener.onRemote(null);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final Void remote() throws VideoGoNetSDKException {
                // Whatever the base remote() yields is returned, while get, remoteLocal and
                // localRemote always return null.
                return super.remote();
            }

            @Override
            public final Void get() throws VideoGoNetSDKException {
                // Logout on the calling thread; a VideoGoNetSDKException propagates, otherwise
                // null.
                fetch();
                return null;
            }

            @Override
            public final Void remoteLocal() throws VideoGoNetSDKException {
                // Identical to get.
                fetch();
                return null;
            }

            @Override
            public final Void localRemote() throws VideoGoNetSDKException {
                // Identical to get; there is no wrapped variant for Void requests.
                fetch();
                return null;
            }
        };
    }

    /**
     * 登出
     */
    public static DataRequest<Void, VideoGoNetSDKException> logoutSilently(final Context context) {
        // Same shape as logout, but with both logout flags false.
        return new BaseDataRequest<Void, VideoGoNetSDKException>() {
            @Override
            public final Void rawRemote(Void o) throws VideoGoNetSDKException {
                // Ignores o and returns fetch's null.
                return fetch();
            }

            protected final Void fetch() throws VideoGoNetSDKException {
                // Both boolean arguments are false here, in contrast to the true, true used by
                // logout.
                new LoginDataSource(LoginRepository.getInstance()).logout(context, false, false);
                return null;
            }

            public final Void callRemote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Success is reported as onResult(null), regardless of what callRemote
                            // returned.
                            callRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Runs fetch directly on the executor, then posts null to the
                            // listener.
                            fetch();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            fetch();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // Flow listeners get onRemote(null) on success.
                                        listener.onRemote(null);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final Void remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final Void get() throws VideoGoNetSDKException {
                // Logs out on the calling thread and returns null.
                fetch();
                return null;
            }

            @Override
            public final Void remoteLocal() throws VideoGoNetSDKException {
                fetch();
                return null;
            }

            @Override
            public final Void localRemote() throws VideoGoNetSDKException {
                // Same as get.
                fetch();
                return null;
            }
        };
    }

    /**
     * 绑定区域
     *
     * @param areaID
     */
    public static DataRequest<Void, VideoGoNetSDKException> switchArea(final int areaID) {
        // Builds a Void request that works out the API and web domains for areaID and always saves
        // them through AreaManager.saveAreaDomain.
        return new BaseDataRequest<Void, VideoGoNetSDKException>() {
            @Override
            public final Void rawRemote(Void o) throws VideoGoNetSDKException {
                // Ignores o and runs the area switch.
                return fetch();
            }

            protected final Void fetch() throws VideoGoNetSDKException {
                // The data source is only needed for its userApi in the remote branch.
                LoginDataSource dataSource = new LoginDataSource(LoginRepository.getInstance());
                // Assigned in both branches before it is saved.
                AreaDomain domain = null;
                // When ServerAddressManager.isLocalArea(areaID) returns true, the domain is filled from getDomain
                // and getHttpDomain and no request is sent.
                if (ServerAddressManager.instance.isLocalArea(areaID)) {
                    domain = new AreaDomain();
                    // The area id and both domains come from ServerAddressManager, so the saved
                    // domain matches its local table.
                    domain.realmSet$areaId(areaID);
                    domain.realmSet$apiDomain(ServerAddressManager.instance.getDomain(areaID));
                    domain.realmSet$webDomain(ServerAddressManager.instance.getHttpDomain(areaID));
                } else {
                    // Non-local area: the server is asked to bind the account to the area.
                    UserApi userApi = dataSource.userApi;
                    // The numeric id is sent as text, for example 3 becomes "3".
                    String valueOf = String.valueOf(areaID);
                    // execute() yields the LoginRespV3 directly, so the bind completes on this
                    // thread before anything is saved; a VideoGoNetSDKException leaves fetch with
                    // nothing saved.
                    LoginRespV3 body = userApi.bindAccountArea(valueOf, UserSession.getSessionId()).execute();
                    // The saved domain is the one the server returns in loginArea, not one derived
                    // locally from areaID.
                    domain = body.loginArea;
                }
                // Reached from both branches, so a successful switch always persists a domain.
                AreaManager.saveAreaDomain(domain);
                return null;
            }

            public final Void callRemote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Success is reported as onResult(null), since the request carries no
                            // value.
                            callRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Runs fetch directly on the executor, so the area switch and save
                            // happen off the caller's thread.
                            fetch();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            fetch();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // Flow listeners receive onRemote(null) once the domain is
                                        // saved.
                                        listener.onRemote(null);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final Void remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final Void get() throws VideoGoNetSDKException {
                // Switches area on the calling thread and returns null; a failed bind throws
                // before anything is saved.
                fetch();
                return null;
            }

            @Override
            public final Void remoteLocal() throws VideoGoNetSDKException {
                fetch();
                return null;
            }

            @Override
            public final Void localRemote() throws VideoGoNetSDKException {
                fetch();
                // Same behavior as get and remoteLocal.
                return null;
            }
        };
    }


}
