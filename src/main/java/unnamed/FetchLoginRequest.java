/*
 * Builds the plain account-and-password login request that LoginRepository.loginByAccount returns.
 * It calls LoginDataSource.loginInternal with remember set to true and every other value null.
 * Synchronous entry points run the login on the caller's thread. get, localRemote and remoteLocal
 * wrap the response through the inherited wrap; rawRemote returns it unwrapped. The asynchronous
 * entry points repeat the work on the inherited mExecutor and report the result, or a
 * VideoGoNetSDKException, through runOnUiThread. No state changes after construction, so each run
 * performs a new login with the same two credentials.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.restful.exception.VideoGoNetSDKException;

final class FetchLoginRequest extends BaseDataRequest<LoginRespV3, VideoGoNetSDKException> {
    /**
     * Always true for this request; it is the last argument handed to loginInternal.
     */
    final boolean remember;
    final String account;
    final String password;
    final String countryCode;
    final String extra;
    final String ticket;//令牌
    final String token;

    /**
     * Only account and password come from the caller; country code, ticket, token and extra stay
     * null for the life of the object.
     */
    FetchLoginRequest(String account, String password) {
        this.countryCode = null;
        this.account = account;
        this.password = password;
        this.ticket = null;
        this.token = null;
        this.extra = null;
        this.remember = true;
    }

    @Override
    public final LoginRespV3 localRemote() throws VideoGoNetSDKException {
        return fetchWrapped();
    }

    @Override
    public final LoginRespV3 rawRemote(LoginRespV3 o) throws VideoGoNetSDKException {
        // Ignores o and performs a new login.
        return fetchLogin();
    }

    protected final LoginRespV3 fetchLogin() throws VideoGoNetSDKException {
        // A fresh LoginDataSource around the repository singleton is made per call; with the
        // constructor values, countryCode, ticket, token and extra all reach loginInternal as
        // null.
        return new LoginDataSource(LoginRepository.getInstance()).loginInternal(countryCode, account, password, ticket, token, extra, remember);
    }

    /**
     * Both outcomes go through wrap, so callers of get and localRemote see wrapped output even for
     * a null response; exceptions pass straight through.
     */
    private LoginRespV3 fetchWrapped() throws VideoGoNetSDKException {
        LoginRespV3 result = fetchLogin();
        if (result != null) {
            return wrap(result);
        }
        return wrap(result);
    }

    public final LoginRespV3 callRemote() throws VideoGoNetSDKException {
        // Bridge to the base remote(), needed because super inside the anonymous Runnable below
        // would refer to Object.
        return super.remote();
    }

    @Override
    public final void asyncRemote(final AsyncListener listener) {
        // The login is queued on the inherited executor even when listener is null; the null check
        // only suppresses callbacks.
        mExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    final LoginRespV3 result = callRemote();
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                // Delivers the value from super.remote() without wrap, unlike
                                // asyncGet.
                                listener.onResult(result, From.REMOTE);
                            }
                        });
                    }
                } catch (final VideoGoNetSDKException e) {
                    // Only VideoGoNetSDKException is caught; with a null listener the error is
                    // dropped silently.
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
                    final LoginRespV3 result = fetchLogin();
                    // A non-null and a null response lead to the same onResult(wrap(result)) call;
                    // the early return only keeps the second callback from also running.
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
                    final LoginRespV3 result = fetchLogin();
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                // The flow listener gets wrap(result) through onRemote, including
                                // when the response is null.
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
        // Runs on the calling thread, so a UI-thread caller blocks for the whole login.
        return fetchWrapped();
    }

    @Override
    public final LoginRespV3 remoteLocal() throws VideoGoNetSDKException {
        // Equivalent to get: one login, then wrap, without the redundant null branch.
        return wrap(fetchLogin());
    }
}
