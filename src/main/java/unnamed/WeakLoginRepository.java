/*
 * Runs the weak-account login for the phone. It keeps one lazily created repository, a blocking
 * call that opens the weak user, and two factories that return BaseDataRequest objects. Apart from
 * remote() and asyncRemote, which hand over to BaseDataRequest.remote, each read path of these
 * requests runs the network call directly: a weak register or validate, or a domain-list check.
 * Each run goes through a fresh WeakLoginDataSource bound to the shared repository. The login path
 * also stores the returned token, session, user and area domain, posts login events and starts
 * push and preview caching, so reading it signs the user in.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.eventbus.LoginEvent;
import com.videogo.eventbus.UpdateMyTabEvent;
import com.videogo.pre.http.bean.user.LoginResp;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.pre.http.bean.weakUser.OpenWeakUserResp;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.exception.VideoGoNetSDKException;

import org.greenrobot.eventbus.EventBus;

public class WeakLoginRepository extends BaseRepository {


    /**
     * The one shared repository, created by the first getInstance call and handed to every
     * WeakLoginDataSource made in this class.
     */
    private static WeakLoginRepository instance;

    private WeakLoginRepository() {
    }

    /**
     * Checks once without the lock and again inside it, so construction happens only under the
     * class lock and at most once.
     */
    public static WeakLoginRepository getInstance() {
        if (instance == null) {
            synchronized (WeakLoginRepository.class) {
                if (instance == null) {
                    instance = new WeakLoginRepository();
                }
            }
        }
        return instance;
    }

    // Opens the weak user of the logged-in account on the server (WeakUserBiz.openWeakUser).
    public OpenWeakUserResp openWeakUser() {
        // Blocks the calling thread until the RxJava observable emits its first item; an error
        // from the call is rethrown here rather than returned.
        return new WeakLoginDataSource(this).weakApi.openWeakUser().toBlocking().first();
    }


    /**
     * Only captures areaItem; nothing is sent until a method of the returned request is called,
     * and each local, get or rawRemote call logs in again.
     */
    public static DataRequest<LoginResp, VideoGoNetSDKException> loginByArea(final AreaItem areaItem) {

        return new BaseDataRequest<LoginResp, VideoGoNetSDKException>() {

            @Override
            public final LoginResp localRemote() throws VideoGoNetSDKException {
                // A local read performs the full network login as well; no stored response is
                // read.
                return getLocalLogin();
            }

            @Override
            public final LoginResp rawRemote(LoginResp o) throws VideoGoNetSDKException {
                // The response passed in as o is not used; the login always runs afresh.
                return loginRemote();
            }

            protected final LoginResp loginRemote() throws VideoGoNetSDKException {

                LoginResp loginResp;

                // A new data source for this call supplies the weak API client and the phone's
                // user info: hardware code, context and push setting.
                WeakLoginDataSource weakLoginDataSource = new WeakLoginDataSource(WeakLoginRepository.getInstance());

                // Registers only when an area was chosen and no token is stored yet. For example,
                // the first login with an area picked calls weakRegister, and later logins find
                // the token saved below and call weakValidate. With a null areaItem, the validate
                // branch runs even when PREF_1 is empty.
                if (areaItem != null && TextUtils.isEmpty(TypedPreference.PREF_1.getValue())) {

                    loginResp = weakLoginDataSource.weakApi.weakRegister(weakLoginDataSource.userInfo.getHardwareCode(),
                            areaItem.getId(), weakLoginDataSource.userInfo.getHardwareNameNoEncrypt()).execute();

                } else {
                    loginResp = weakLoginDataSource.weakApi.weakValidate(TypedPreference.PREF_1.getValue(),
                            weakLoginDataSource.userInfo.getHardwareCode()).execute();
                }

                AndroidpnLog.logDebug(WeakLoginDataSource.TAG, "processLogin");

                // Saving the returned token here is what sends the next login down the validate
                // branch.
                TypedPreference.PREF_1.setValue(loginResp.tk);

                // The same login mode value, 2, goes into both preference stores.
                TypedPreference.PREF_2.setValue(2);
                AppPreferences.lastLoginMode.set(2);
                // Repackages the weak response in the LoginRespV3 shape so that the usual session,
                // user and area save calls can store it. The area id comes from AreaManager's
                // current area, not from areaItem.
                LoginRespV3 loginRespV3 = LoginRespV3.newLoginRespV3();
                loginRespV3.loginSession.sessionId = loginResp.loginInfo.getSessionId();
                loginRespV3.loginArea.realmSet$areaId(AreaManager.instance.getAreaId());
                loginRespV3.loginArea.realmSet$apiDomain(loginResp.areaDomain);
                loginRespV3.loginArea.realmSet$webDomain(loginResp.loginInfo.getHttpDomain());

                loginRespV3.loginUser.userId = loginResp.userId;
                loginRespV3.loginUser.username = LocalInfoManager.getInstance().getAccountName();
                // The user, session and area domain are all stored by the time the events below
                // are posted.
                UserSession.saveLoginUser(loginRespV3.loginUser);
                UserSession.saveLoginSession(loginRespV3.loginSession);
                AreaManager.saveAreaDomain(loginRespV3.loginArea);

                weakLoginDataSource.userInfo.cloudServiceShield = loginResp.loginInfo.getCloudserviceShield();

                EventBus.getDefault().post(new LoginEvent());

                EventBus.getDefault().post(new UpdateMyTabEvent());

                // The push service is started only when the user's message-push setting is on.
                if (weakLoginDataSource.userInfo.messagePush) {
                    AndroidpnUtils.start(weakLoginDataSource.userInfo.context);
                }

                // The user info's context is cast to Application, so it must hold the Application
                // instance or this throws ClassCastException.
                PreRealPlayManager.getInstance((Application) weakLoginDataSource.userInfo.context).startCachePreRealPlay();

                return loginResp;
            }

            // Runs a fresh login and passes whatever it returns through the inherited wrap.
            private LoginResp getLocalLogin() throws VideoGoNetSDKException {
                LoginResp local = this.loginRemote();
                if (local != null) {
                    return this.wrap(local);
                }
                return this.wrap(local);
            }

            // 直接请求父类的远程数据
            public final LoginResp fetchRemote() throws VideoGoNetSDKException {
                // Inside the Runnables below, super would mean Runnable's parent, so this method
                // is how they reach BaseDataRequest.remote.
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                // Runs on the inherited executor and reports through runOnUiThread. With a null
                // listener the request still runs but nothing is reported. Only
                // VideoGoNetSDKException reaches onError; the result is passed unwrapped.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final LoginResp resp = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(resp, From.REMOTE);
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
                            // Calls the login itself rather than remote(), and reports the wrapped
                            // result tagged as From.REMOTE.
                            final LoginResp resp = loginRemote();
                            if (resp != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            listener.onResult(wrap(resp), From.REMOTE);
                                        }
                                    });
                                }
                                return;
                            }
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(wrap(resp), From.REMOTE);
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
                            // This flow variant reports only through onRemote or onError.
                            final LoginResp resp = loginRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(wrap(resp));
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
            public final LoginResp remote() throws VideoGoNetSDKException {
                // Adds nothing to BaseDataRequest.remote; it only marks the method final.
                return super.remote();
            }

            @Override
            public final LoginResp get() throws VideoGoNetSDKException {
                return getLocalLogin();
            }

            @Override
            public final LoginResp remoteLocal() throws VideoGoNetSDKException {
                // Goes straight to the network, like get(), and wraps the result.
                return wrap(loginRemote());
            }
        };

    }


    /**
     * Builds a request whose reads each ask the server, through a new WeakLoginDataSource, whether
     * the phone's domain is in its list.
     */
    public static DataRequest<Boolean, VideoGoNetSDKException> isInDomainList() {
        return new BaseDataRequest<Boolean, VideoGoNetSDKException>() {

            @Override
            public final Boolean localRemote() throws VideoGoNetSDKException {
                return getLocalResult();
            }

            @Override
            public final Boolean rawRemote(Boolean o) throws VideoGoNetSDKException {
                // The Boolean passed in is not used; the check always runs again.
                return checkInDomainList();
            }

            protected Boolean checkInDomainList() throws VideoGoNetSDKException {
                // A new data source bound to the shared repository for each check, as in the login
                // request.
                WeakLoginDataSource weakLoginDataSource = new WeakLoginDataSource(WeakLoginRepository.getInstance());
                return weakLoginDataSource.checkDomainList();
            }

            private Boolean getLocalResult() throws VideoGoNetSDKException {
                // Runs the server check and passes its Boolean through wrap, whatever the value.
                Boolean in = this.checkInDomainList();
                if (in != null) {
                    return this.wrap(in);
                }
                return this.wrap(in);
            }

            // 直接请求父类的远程数据
            public final Boolean fetchRemote() throws VideoGoNetSDKException {
                // Gives the Runnable in asyncRemote a way to reach BaseDataRequest.remote, which
                // super inside it cannot name.
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                // The result is reported unwrapped on the UI thread; only VideoGoNetSDKException
                // is sent to onError.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final Boolean in = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(in, From.REMOTE);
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
                            // Runs the check directly rather than through remote(), and reports
                            // the wrapped value as a remote result.
                            final Boolean in = checkInDomainList();
                            if (in != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            listener.onResult(wrap(in), From.REMOTE);
                                        }
                                    });
                                }
                                return;
                            }
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(wrap(in), From.REMOTE);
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
                            // This flow variant never calls a local callback: the wrapped value
                            // goes only to onRemote.
                            final Boolean in = checkInDomainList();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(wrap(in));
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
            public final Boolean remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final Boolean get() throws VideoGoNetSDKException {
                // get() makes the same network check as localRemote; nothing local is read.
                return getLocalResult();
            }

            @Override
            public final Boolean remoteLocal() throws VideoGoNetSDKException {
                // Skips any local step and wraps the result of a fresh server check.
                return wrap(checkInDomainList());
            }
        };
    }

}
