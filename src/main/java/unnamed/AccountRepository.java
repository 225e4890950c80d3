package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * The guest account: whether the server offers guest login (fetchLoginState) and the login with the
 * guest ids stored on the phone (loginSaved). Both requests only go to the server; local() gives null.
 */
public class AccountRepository extends BaseRepository {

    /** How long a fetched "guest supported" answer is reused: seven days. */
    private static final long GUEST_STATE_MAX_AGE = 1000L * 60 * 60 * 24 * 7;

    private static AccountRepository instance;

    private AccountRepository() {
    }

    private static synchronized AccountRepository getInstance() {
        if (instance == null) {
            instance = new AccountRepository();
        }
        return instance;
    }

    /**
     * Whether guest login is supported. With useCache, an answer fetched less than seven days ago is
     * taken from AppPreferences; otherwise the server is asked (GuestDataSource stores the answer).
     */
    public static DataRequest<Boolean, VideoGoNetSDKException> fetchLoginState(final boolean useCache) {
        return new RemoteRequest<Boolean>() {
            @Override
            protected Boolean rawRemote(Boolean last) throws VideoGoNetSDKException {
                Long time = AppPreferences.supportGuestGetTime.get();
                if (useCache && time != null && System.currentTimeMillis() - time <= GUEST_STATE_MAX_AGE) {
                    Boolean supported = AppPreferences.supportGuest.get();
                    return supported != null ? supported : Boolean.FALSE;
                }
                return GuestDataSource.requestGuestEnable();
            }
        };
    }

    /**
     * Logs in with the guest ids stored on the phone (LocalInfoManager's tourist id and secondary id)
     * as a guest login (login mode 3).
     */
    public static DataRequest<LoginRespV3, VideoGoNetSDKException> loginSaved() {
        return new RemoteRequest<LoginRespV3>() {
            @Override
            protected LoginRespV3 rawRemote(LoginRespV3 last) throws VideoGoNetSDKException {
                LoginDataSource dataSource = new LoginDataSource(AccountRepository.getInstance());
                return dataSource.loginInternal(null, LocalInfoManager.getTouristId(), LocalInfoManager.getSecondaryId(),
                        null, null, null, true);
            }
        };
    }

    /** A request that only has a remote side; every entry point runs rawRemote. */
    private abstract static class RemoteRequest<R> extends BaseDataRequest<R, VideoGoNetSDKException> {

        @Override
        public R get() throws VideoGoNetSDKException {
            return remote();
        }

        @Override
        public R localRemote() throws VideoGoNetSDKException {
            return remote();
        }

        @Override
        public R remoteLocal() throws VideoGoNetSDKException {
            return remote();
        }

        @Override
        public void asyncRemote(final AsyncListener<R, VideoGoNetSDKException> listener) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final R result = remote();
                        if (listener != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onResult(result, From.REMOTE);
                                }
                            });
                        }
                    } catch (final VideoGoNetSDKException e) {
                        if (listener != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(e);
                                }
                            });
                        }
                    }
                }
            });
        }

        @Override
        public void asyncGet(AsyncListener<R, VideoGoNetSDKException> listener) {
            asyncRemote(listener);
        }

        @Override
        public void asyncGet(final AsyncFlowListener<R, VideoGoNetSDKException> listener) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final R result = remote();
                        if (listener != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onRemote(result);
                                }
                            });
                        }
                    } catch (final VideoGoNetSDKException e) {
                        if (listener != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(e);
                                }
                            });
                        }
                    }
                }
            });
        }
    }
}
