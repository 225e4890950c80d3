/*
 * Builds server requests for the door station call log: pages of calls for one device or for the
 * user, and status updates that mark chosen calls or all calls as read or deleted. The list
 * methods return request objects defined elsewhere. The two status methods return StatusRequest
 * subclasses. Each one's rawRemote wraps the shared singleton in a new CallingApiClient and runs
 * the server call synchronously. StatusRequest sends every sync and async entry point it overrides
 * into the inherited remote(), so async callers get the answer on the UI thread.
 */
package unnamed;

import android.text.TextUtils;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.message.CallingListResp;
import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * The callings (door station calls) of the user or of one device, and their read/deleted state on the
 * server. Each request builds its CallingApiClient when it runs.
 */
public class CallingRemoteDataSource extends BaseRepository {
    /**
     * Created lazily by getInstance, and passed as the repository to each CallingApiClient that
     * the status requests build.
     */
    private static CallingRemoteDataSource instance;

    /**
     * Private, so getInstance is the only way to get the instance.
     */
    private CallingRemoteDataSource() {
    }

    /**
     * The outer null test skips the lock once the instance exists; the inner one stops two threads
     * that both saw null from creating two instances.
     */
    static CallingRemoteDataSource getInstance() {
        if (instance == null) {
            synchronized (CallingRemoteDataSource.class) {
                if (instance == null) {
                    instance = new CallingRemoteDataSource();
                }
            }
        }
        return instance;
    }

    /**
     * A page of one device's callings older than leastTime (empty: the newest).
     */
    @SuppressWarnings("unchecked")
    public static DataRequest<CallingListResp, VideoGoNetSDKException> getCallingListBySerial(String deviceSerial, String leastTime, int pageSize) {
        // Building the request sends nothing; the server is asked only when one of its get methods
        // runs, and passing an empty leastTime gets the newest page.
        return new DeviceCallingListRequest(deviceSerial, leastTime, pageSize);
    }

    /**
     * A page of the user's callings older than leastTime (empty: the newest).
     */
    @SuppressWarnings("unchecked")
    public static DataRequest<CallingListResp, VideoGoNetSDKException> getCallingList(String leastTime, int pageSize) {
        return new UserCallingListRequest(leastTime, pageSize);
    }

    /**
     * Sets msgStatus (1 read, 2 deleted) on the callings whose ids are joined by commas.
     */
    public static DataRequest<BaseRespV3, VideoGoNetSDKException> operateCallings(final int msgStatus, final String callingIds) {
        // The anonymous subclass captures msgStatus and callingIds; only the server call inside
        // rawRemote differs from operateAllCallings.
        return new StatusRequest() {
            @Override
            protected BaseRespV3 rawRemote(BaseRespV3 result) throws VideoGoNetSDKException {
                // A new client is built on each run, so its API comes from RetrofitFactory at
                // execution time, not when the request was made.
                CallingApiClient client = new CallingApiClient(CallingRemoteDataSource.getInstance());
                AndroidpnLog.debug("CallingRemoteDataSource", "operateCallings() called with: msgStatus = [" + msgStatus + "], callingIds = [" + callingIds + "]");
                // Blocks the current thread until the server answers; on the async paths that is
                // an mExecutor thread. For example, ids "a,b" with msgStatus 2 deletes both calls.
                return client.callingApi.updateMsgStatusByIds(msgStatus, callingIds).execute();
            }
        };
    }

    /**
     * Sets msgStatus (1 read, 2 deleted) on all the user's callings.
     */
    public static DataRequest<BaseRespV3, VideoGoNetSDKException> operateAllCallings(final int msgStatus) {
        return new StatusRequest() {
            @Override
            protected BaseRespV3 rawRemote(BaseRespV3 result) throws VideoGoNetSDKException {
                CallingApiClient client = new CallingApiClient(CallingRemoteDataSource.getInstance());
                AndroidpnLog.debug("CallingRemoteDataSource", "operateAllCallings() called with: msgStatus = [" + msgStatus + "]");
                // Same blocking call as operateCallings, but with no id list, so it applies to
                // every call of the user.
                return client.callingApi.updateAllMsgStatus(msgStatus).execute();
            }
        };
    }

    /**
     * A request that only goes to the server: every way of getting it sends the update once, on
     * mExecutor for the async ones, with the answer (or error) handed to the listener on the UI thread.
     */
    private abstract static class StatusRequest extends BaseDataRequest<BaseRespV3, VideoGoNetSDKException> {

        /**
         * Async remote and async get do the same thing here, because a status update has no local
         * copy to try first.
         */
        @Override
        public final void asyncRemote(AsyncListener<BaseRespV3, VideoGoNetSDKException> listener) {
            asyncGet(listener);
        }

        @Override
        public final void asyncGet(final AsyncListener<BaseRespV3, VideoGoNetSDKException> listener) {
            // The network call runs on mExecutor, and only the callbacks are posted to the UI
            // thread.
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final BaseRespV3 resp = remote();
                        // A null listener is allowed: the update still goes out and its answer is
                        // dropped.
                        if (listener != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onResult(resp, From.REMOTE);
                                }
                            });
                        }
                    } catch (final VideoGoNetSDKException e) {
                        // Only VideoGoNetSDKException is passed to onError; it is captured as
                        // final so the UI runnable can read it.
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
        public final void asyncGet(final AsyncFlowListener<BaseRespV3, VideoGoNetSDKException> listener) {
            // Same flow as the AsyncListener version, but the result goes to onRemote because
            // there is no local stage to report.
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final BaseRespV3 resp = remote();
                        if (listener != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onRemote(resp);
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

        /**
         * Synchronous: remote() runs on the calling thread and blocks it until the server answers.
         */
        @Override
        public final BaseRespV3 get() throws VideoGoNetSDKException {
            return remote();
        }

        /**
         * With no local side, both orders reduce to the single remote call.
         */
        @Override
        public final BaseRespV3 remoteLocal() throws VideoGoNetSDKException {
            return remote();
        }

        @Override
        public final BaseRespV3 localRemote() throws VideoGoNetSDKException {
            return remote();
        }
    }
}
