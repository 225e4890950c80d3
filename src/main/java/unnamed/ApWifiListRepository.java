/*
 * Builds request objects that fetch a device's Wi-Fi network list through a per-device Retrofit
 * API, with both synchronous calls and asynchronous calls run on an executor. The static
 * loadWifiList factory returns an anonymous BaseDataRequest that captures the device serial. Every
 * entry point except remote() and asyncRemote() ends in loadRemote, which builds an
 * ApConfigDataSource on the shared repository instance and executes the getWifiList call. Nothing
 * is read from or written to a local store, so the local-first entry points also go to the
 * network. The asynchronous variants run their work on mExecutor and pass results or exceptions to
 * the listener through runOnUiThread.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.pre.http.api.ApConfigApi;
import com.videogo.pre.http.bean.device.ap.ApWifiListResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * Serves as the owner object passed to each ApConfigDataSource; its only field is the lazily
 * created shared instance.
 */
public class ApWifiListRepository extends BaseRepository {

    private static ApWifiListRepository instance;

    private ApWifiListRepository() {
    }

    /**
     * Creates the single shared instance on first use; the second null check inside the class lock
     * stops two threads that both saw null from each building one.
     */
    private static ApWifiListRepository getInstance() {
        if (instance == null) {
            synchronized (ApWifiListRepository.class) {
                if (instance == null) {
                    instance = new ApWifiListRepository();
                }
            }
        }
        return instance;
    }

    /**
     * The serial is captured by the anonymous request and read each time loadRemote runs, so one
     * request object always targets the same device; no call is made until a method of the request
     * is invoked.
     */
    public static DataRequest<ApWifiListResp, VideoGoNetSDKException> loadWifiList(String deviceSerial) {
        return new BaseDataRequest<ApWifiListResp, VideoGoNetSDKException>(){

            @Override
            public final ApWifiListResp localRemote() throws VideoGoNetSDKException {
                return localOrRemote();
            }

            @Override
            public final ApWifiListResp rawRemote(ApWifiListResp data) throws VideoGoNetSDKException {
                return loadRemote();
            }

            protected ApWifiListResp loadRemote() throws VideoGoNetSDKException {
                // A fresh data source is built on every call with the shared repository as its
                // owner, and whatever executing getWifiList returns is handed back unchanged.
                ApConfigDataSource apConfigDataSource = new ApConfigDataSource(ApWifiListRepository.getInstance());
                // the API is created lazily for the given device
                if (apConfigDataSource.apConfigApi == null) {
                    apConfigDataSource.apConfigApi = RetrofitFactory.getCustomRetrofit(deviceSerial).create(ApConfigApi.class);
                }
                return apConfigDataSource.apConfigApi.getWifiList().execute();
            }

            // Loads from the network and passes the response through wrap whether or not it is
            // null, so a null response is handed to wrap rather than treated as an error here.
            private ApWifiListResp localOrRemote() throws VideoGoNetSDKException {
                ApWifiListResp result = loadRemote();
                if(result != null ){
                    return wrap(result);
                } else {
                    return wrap(result);
                }
            }

            // Used by asyncRemote; it defers to the base class remote() instead of calling
            // loadRemote, so asyncRemote reports whatever the base request's remote path yields.
            public ApWifiListResp remoteResult() throws VideoGoNetSDKException {
                return super.remote();
            }


            @Override
            public final void asyncRemote(AsyncListener<ApWifiListResp, VideoGoNetSDKException> listener) {
                // Runs the base remote path on mExecutor and posts, through runOnUiThread, either
                // the result tagged From.REMOTE or the caught exception; with a null listener the
                // work still runs but nothing is reported.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final ApWifiListResp resp = remoteResult();
                            if(listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(resp, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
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
            public final void asyncGet(AsyncListener<ApWifiListResp, VideoGoNetSDKException> listener) {
                // Unlike asyncRemote, this calls loadRemote directly and passes the response
                // through wrap before reporting it as REMOTE; a null response arrives as a result,
                // not as an error.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final ApWifiListResp result = loadRemote();
                            if(result != null ) {
                                if(listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(result), From.REMOTE);
                                        }
                                    });
                                }
                            } else {
                                if(listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(result), From.REMOTE);
                                        }
                                    });
                                }
                            }
                        } catch (final VideoGoNetSDKException e) {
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
            public final void asyncGet(AsyncFlowListener<ApWifiListResp, VideoGoNetSDKException> listener) {
                // Flow variant: there is no local stage, so only onRemote or onError is posted and
                // onLocal is never called.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            final ApWifiListResp resp = loadRemote();
                            if(listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(resp));
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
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
            public final ApWifiListResp remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Same path as localRemote: both go through localOrRemote and so reach the network on
            // every call.
            @Override
            public final ApWifiListResp get() throws VideoGoNetSDKException {
                return localOrRemote();
            }

            // Wraps the network response directly with no local fallback; a VideoGoNetSDKException
            // from loadRemote propagates to the caller.
            @Override
            public final ApWifiListResp remoteLocal() throws VideoGoNetSDKException {
                return wrap(loadRemote());
            }
        };
    }
}
