/*
 * Builds a request that asks the server to unbind a device and yields true when the server reports
 * success. The static unbindDevice factory captures the serial, user, session, app and token
 * strings in an anonymous BaseDataRequest. Apart from remote() and asyncRemote(), which defer to
 * the base class, each entry point ends in unbindRemote, which sends the request through a
 * DeviceUnbindDataSource and turns a non-zero result code into a BaseException. There is no local
 * store, so the local-named methods also call the server each time they run.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.device.unbind.DeviceUnbindResultRes;

public class DeviceUnbindRepository extends BaseRepository {

    private static DeviceUnbindRepository instance;

    private DeviceUnbindRepository() {
    }

    /**
     * Lazily creates the one shared instance used as the owner of each DeviceUnbindDataSource; the
     * re-check under the class lock keeps racing first callers from building two.
     */
    private static DeviceUnbindRepository getInstance() {
        if (instance == null) {
            synchronized (DeviceUnbindRepository.class) {
                if (instance == null) {
                    instance = new DeviceUnbindRepository();
                }
            }
        }
        return instance;
    }

    /**
     * The seven strings are only captured here; the server is contacted each time a method of the
     * returned request runs, so calling get() twice sends two unbind requests.
     */
    public static DataRequest<Boolean, BaseException> unbindDevice(String deviceSerial,
                                                                   String userId,
                                                                   String sessionId,
                                                                   String appType,
                                                                   String appId,
                                                                   String token,
                                                                   String extra) {
        return new BaseDataRequest<Boolean, BaseException>(){
            @Override
            public final Boolean localRemote() throws BaseException {
                return getLocalResult();
            }

            @Override
            public final Boolean rawRemote(Boolean data) throws BaseException {
                return unbindRemote();
            }

            protected Boolean unbindRemote() throws BaseException {
                // submitUnbindDevice receives the arguments in a different order from this
                // factory's parameters (user, session, token, app type, app id, serial, extra), so
                // a change to either list must keep the two matched.
                DeviceUnbindDataSource deviceUnbindDataSource = new DeviceUnbindDataSource(getInstance());
                DeviceUnbindResultRes res = (DeviceUnbindResultRes) deviceUnbindDataSource.deviceUnbindApi
                        .submitUnbindDevice(userId, sessionId, token, appType, appId, deviceSerial, extra).execute();
                // a non-zero server result code is reported as an offset error code
                if (res.resultCode != 0) {
                    // For example, a server resultCode of 2009 becomes BaseException code 102009,
                    // and -1 becomes 99999; only a code of exactly 0 reaches the true return.
                    throw new BaseException(res.resultCode + 100000);
                }
                return true;
            }

            // Despite its name, this reads nothing local: it performs the server call and passes
            // the true result through wrap.
            private Boolean getLocalResult() throws BaseException {
                return wrap(unbindRemote());
            }

            // Used by asyncRemote; it goes to the base class remote() rather than to unbindRemote.
            public Boolean getRemoteResult() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener<Boolean, BaseException> listener) {
                // The base remote result is unboxed into a primitive boolean before it is posted
                // From.REMOTE through runOnUiThread; a BaseException from the base path is posted
                // to onError instead.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final boolean result = getRemoteResult();
                            if(listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(result, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
                            if(listener != null) {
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
            public final void asyncGet(AsyncListener<Boolean, BaseException> listener) {
                // Runs unbindRemote on mExecutor; a failed unbind, including a non-zero result
                // code, reaches onError rather than arriving as a false result, because
                // unbindRemote never returns false.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final boolean result = unbindRemote();
                            if(listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(wrap(result), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
                            if(listener != null) {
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
            public final void asyncGet(AsyncFlowListener<Boolean, BaseException> listener) {
                // Flow variant with no local stage: only onRemote on success or onError on failure
                // is posted.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            final boolean result = unbindRemote();
                            if(listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(result));
                                    }
                                });
                            }
                        } catch (final BaseException e) {
                            if(listener != null) {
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
            public final Boolean remote() throws BaseException {
                return super.remote();
            }

            @Override
            public final Boolean get() throws BaseException {
                return getLocalResult();
            }

            @Override
            public final Boolean remoteLocal() throws BaseException {
                // Makes the same server call as get() and wraps the result; failures propagate as
                // BaseException.
                return wrap(unbindRemote());
            }
        };
    }
}
