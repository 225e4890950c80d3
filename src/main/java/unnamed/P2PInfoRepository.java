/*
 * Reads and writes per-device P2P server lists, choosing between a local user database and a
 * network source. The static factories return anonymous BaseDataRequest objects. loadServerInfo
 * and loadServerInfos combine loadLocal, which queries P2PInfo rows through a UserDbDataSource
 * session, with loadRemote, which asks a P2PDataSource for the server lists, and each entry point
 * uses its own order. saveServerInfo and saveServerInfos only write rows. Each database access
 * opens its own session and releases it in a finally block, so no session is shared across calls.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.oblatix.ezdatasource.db.Query;
import com.videogo.pre.model.device.P2PInfo;
import com.videogo.pre.model.device.P2PServerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves only as the owner object passed to the UserDbDataSource and P2PDataSource instances that
 * each request builds.
 */
public class P2PInfoRepository extends BaseRepository {

    private static P2PInfoRepository instance;

    private P2PInfoRepository() {
    }

    /**
     * Lazily creates the single shared instance; the second null check inside the class lock keeps
     * concurrent first callers from creating two.
     */
    private static P2PInfoRepository getInstance() {
        if (instance == null) {
            synchronized (P2PInfoRepository.class) {
                if (instance == null) {
                    instance = new P2PInfoRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a request for one device's server list; the serial is captured, and no database or
     * network work happens until a method of the request is called.
     */
    public static DataRequest<List<P2PServerInfo>, VideoGoNetSDKException> loadServerInfo(String deviceSerial) {
        return new BaseDataRequest<List<P2PServerInfo>, VideoGoNetSDKException>(){
            @Override
            public final List<P2PServerInfo> localRemote() throws VideoGoNetSDKException {
                return getLocalOrRemote();
            }

            // Ignores the list passed in and returns a fresh database read, so any value the
            // caller offers is discarded.
            @Override
            public final List<P2PServerInfo> rawLocal(List<P2PServerInfo> data) {
                return loadLocal();
            }

            @Override
            public final List<P2PServerInfo> rawRemote(List<P2PServerInfo> data) throws VideoGoNetSDKException {
                return loadRemote();
            }

            // Opens a session, looks up a P2PInfo row by deviceSerial with selectOne and returns
            // its server list, or null when none is found; release sits in finally, so the session
            // is freed even when the query throws.
            protected List<P2PServerInfo> loadLocal() {
                UserDbDataSource userDbDataSource = new UserDbDataSource(P2PInfoRepository.getInstance());
                userDbDataSource.initDbSession();
                try {
                    P2PInfo info = userDbDataSource.getDbSession().dao(P2PInfo.class)
                            .selectOne(new Query().equalTo("deviceSerial", deviceSerial));
                    return info != null ? info.getServerInfos() : null;
                } finally {
                    userDbDataSource.getDbSession().release();
                }
            }

            protected List<P2PServerInfo> loadRemote() throws VideoGoNetSDKException {
                P2PDataSource p2pDataSource = new P2PDataSource(P2PInfoRepository.getInstance());
                // The single serial is wrapped in a one-element list for the batch call, and only
                // that serial's entry is taken from the returned map; a serial that the remote
                // side leaves out yields null.
                Map<String, List<P2PServerInfo>> result = p2pDataSource.getP2PInfos(Collections.singletonList(deviceSerial));
                return result.get(deviceSerial);
            }

            // Local data wins when it holds at least one server, and a null or empty local list
            // falls through to the network. For example, a cached row with two servers returns
            // those two with no network call, while a row with an empty list triggers loadRemote,
            // whose result is wrapped and returned even if it is null or empty.
            private List<P2PServerInfo> getLocalOrRemote() throws VideoGoNetSDKException {
                List<P2PServerInfo> local = loadLocal();
                if(local!=null && local.size()>0) {
                    return wrap(local);
                } else {
                    List<P2PServerInfo> result =  loadRemote();
                    if(result!=null && result.size()>0) {
                        return wrap(result);
                    } else {
                        return wrap(result);
                    }
                }
            }

            // Used by asyncRemote; it defers to the base class remote() instead of calling
            // loadRemote directly.
            public List<P2PServerInfo> getRemoteResult() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener<List<P2PServerInfo>, VideoGoNetSDKException> listener) {
                // Posts the base remote result tagged From.REMOTE, or the caught exception to
                // onError, through runOnUiThread; nothing is posted when the listener is null.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<P2PServerInfo> result = getRemoteResult();
                            if(listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(result, From.REMOTE);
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
            public final void asyncGet(AsyncListener<List<P2PServerInfo>, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Uses the same local-then-remote order as getLocalOrRemote but tags
                            // the source: a non-empty cached list is reported From.LOCAL, and
                            // anything else leads to the network call, whose outcome is reported
                            // From.REMOTE even when it is null or empty.
                            final List<P2PServerInfo> local = loadLocal();
                            if(local!=null && local.size()>0) {
                                if(listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(local), From.LOCAL);
                                        }
                                    });
                                }
                            } else {
                                // A VideoGoNetSDKException from this call is caught below and
                                // posted to onError; the earlier local read declares no checked
                                // exception.
                                final List<P2PServerInfo> result = loadRemote();
                                if(result!=null && result.size()>0) {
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
            public final void asyncGet(AsyncFlowListener<List<P2PServerInfo>, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // Flow variant: the local list is posted to onLocal first, even when
                            // it is null or empty, and the network is queried whatever was found,
                            // so a listener normally gets two callbacks. If loadRemote throws,
                            // onLocal has already been posted and onError follows it.
                            final List<P2PServerInfo> local = loadLocal();
                            if(listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(wrap(local));
                                    }
                                });
                            }

                            final List<P2PServerInfo> result = loadRemote();
                            if(listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(result));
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

            // Both remote() and the public getRemoteResult defer to the base implementation rather
            // than to loadRemote.
            @Override
            public final List<P2PServerInfo> remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Synchronous local-first read on the calling thread, the same as localRemote().
            @Override
            public final List<P2PServerInfo> get() throws VideoGoNetSDKException {
                return getLocalOrRemote();
            }

            @Override
            public final List<P2PServerInfo> remoteLocal() throws VideoGoNetSDKException {
                // Remote-first mirror of getLocalOrRemote: a non-empty network list is returned;
                // otherwise the database is read and its value is wrapped, even if it is null or
                // empty. An exception from loadRemote propagates with no local fallback.
                List<P2PServerInfo> result = loadRemote();
                if(result!=null && result.size()>0) {
                    return wrap(result);
                } else {
                    List<P2PServerInfo> local = loadLocal();
                    if(local!=null && local.size()>0) {
                        return wrap(local);
                    } else {
                        return wrap(local);
                    }
                }
            }
        };
    }

    /**
     * Batch form keyed by device serial; the captured list drives both loadLocal and loadRemote of
     * the returned request.
     */
    public static DataRequest<Map<String, List<P2PServerInfo>>, VideoGoNetSDKException> loadServerInfos(List<String> deviceSerials) {
        return new BaseDataRequest<Map<String, List<P2PServerInfo>>, VideoGoNetSDKException>(){

            @Override
            public final Map<String, List<P2PServerInfo>> localRemote() throws VideoGoNetSDKException {
                return getLocalOrRemote();
            }

            // As in the single-serial form, the supplied map is ignored and the database is read
            // again.
            @Override
            public final Map<String, List<P2PServerInfo>> rawLocal(Map<String, List<P2PServerInfo>> data) {
                return loadLocal();
            }

            @Override
            public final Map<String, List<P2PServerInfo>> rawRemote(Map<String, List<P2PServerInfo>> data) throws VideoGoNetSDKException {
                return loadRemote();
            }

            // Builds a new HashMap of serial to server list from every row whose deviceSerial is
            // in the given list. A null or empty list skips the query and yields an empty map, not
            // null, though a session is still opened and released. Serials with no row are absent,
            // so serials A, B and C with rows only for A and C give a two-entry map. If two rows
            // share a serial, the later one in iteration order replaces the earlier.
            protected Map<String, List<P2PServerInfo>> loadLocal() {
                UserDbDataSource userDbDataSource = new UserDbDataSource(P2PInfoRepository.getInstance());
                userDbDataSource.initDbSession();
                Map<String, List<P2PServerInfo>> result;
                try {
                    result = new HashMap<>();
                    if (deviceSerials != null && deviceSerials.size() > 0) {
                        for (P2PInfo info : userDbDataSource.getDbSession().dao(P2PInfo.class)
                                .select(new Query().in("deviceSerial", deviceSerials.toArray(new String[deviceSerials.size()])))) {
                            // getServerInfos is stored as returned for each serial, so an entry's
                            // list may itself be empty or null when the row holds none.
                            result.put(info.getDeviceSerial(), info.getServerInfos());
                        }
                    }
                } finally {
                    userDbDataSource.getDbSession().release();
                }
                return result;
            }

            // Sends the whole serial list in one batch call and returns the map the data source
            // produces.
            protected Map<String, List<P2PServerInfo>> loadRemote() throws VideoGoNetSDKException {
                P2PDataSource p2pDataSource = new P2PDataSource(P2PInfoRepository.getInstance());
                Map<String, List<P2PServerInfo>> result = p2pDataSource.getP2PInfos(deviceSerials);
                return result;
            }

            // Despite its name, this reads only the database: the wrapped local map is returned
            // and the network is never contacted, so get() and localRemote() never fetch remote
            // data for the batch request.
            private Map<String, List<P2PServerInfo>> getLocalOrRemote() throws VideoGoNetSDKException {
                return wrap(loadLocal());
            }

            // Used by asyncRemote; it defers to the base class remote() rather than calling
            // loadRemote.
            public Map<String, List<P2PServerInfo>> getRemoteResult() throws VideoGoNetSDKException {
                return super.remote();
            }


            @Override
            public final void asyncRemote(AsyncListener<Map<String, List<P2PServerInfo>>, VideoGoNetSDKException> listener) {
                // Runs the base remote path on mExecutor and posts its map tagged From.REMOTE, or
                // the caught exception to onError.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final Map<String, List<P2PServerInfo>> finalResult = getRemoteResult();
                            if(listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(finalResult, From.REMOTE);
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
            public final void asyncGet(AsyncListener<Map<String, List<P2PServerInfo>>, VideoGoNetSDKException> listener) {
                // Only the database is read here, and the result is always tagged From.LOCAL.
                // There is no try block because loadLocal declares no checked exception, so a
                // runtime failure is not routed to onError and stays inside the executor task.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        final Map<String, List<P2PServerInfo>> finalResult = loadLocal();
                        if(listener != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onResult(wrap(finalResult), From.LOCAL);
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(AsyncFlowListener<Map<String, List<P2PServerInfo>>, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // Posts the local map (empty, not null, when nothing matched) to
                            // onLocal first, then queries the network for all serials and posts
                            // that map to onRemote; an exception from loadRemote goes to onError
                            // after onLocal was already delivered.
                            final Map<String, List<P2PServerInfo>> local = loadLocal();
                            if(listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(wrap(local));
                                    }
                                });
                            }

                            final Map<String, List<P2PServerInfo>> result = loadRemote();
                            if(listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(result));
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
            public final Map<String, List<P2PServerInfo>> remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Returns only local data, the same as localRemote().
            @Override
            public final Map<String, List<P2PServerInfo>> get() throws VideoGoNetSDKException {
                return getLocalOrRemote();
            }

            @Override
            public final Map<String, List<P2PServerInfo>> remoteLocal() throws VideoGoNetSDKException {
                // Falls back to the database only when the network returns null; an empty map from
                // the network is kept. For example, if getP2PInfos returns an empty map for
                // serials A and B, that empty map is wrapped even if both have local rows.
                Map<String, List<P2PServerInfo>> result = loadRemote();
                return wrap(result == null ? loadLocal() : result);
            }
        };
    }

    /**
     * Returns a request that only writes one P2PInfo row; none of the methods shown in this
     * request makes a network call, and each local or remote-local entry point just saves.
     */
    public static DataRequest<Void, Exception> saveServerInfo(P2PInfo p2pInfo) {
        return new BaseDataRequest<Void, Exception>(){

            // Ignores the argument and performs the save, returning null as Void requires.
            @Override
            public final Void rawLocal(Void data) {
                return saveLocal();
            }

            // Runs insertOrUpdate inside a transaction and commits. Any Throwable from the write
            // or the commit triggers a rollback and is not rethrown, so the caller sees an
            // ordinary null return. Only failures while opening the session or starting the
            // transaction, which sit outside the try, escape to the caller; release runs once the
            // try has been entered.
            protected Void saveLocal() {
                UserDbDataSource userDbDataSource = new UserDbDataSource(P2PInfoRepository.getInstance());
                userDbDataSource.initDbSession();
                userDbDataSource.getDbSession().beginTransaction();
                try {
                    userDbDataSource.getDbSession().dao(P2PInfo.class).insertOrUpdate(p2pInfo);
                    userDbDataSource.getDbSession().commit();
                } catch (Throwable e) {
                    userDbDataSource.getDbSession().rollback();
                } finally {
                    userDbDataSource.getDbSession().release();
                }
                return null;
            }

            // Used by asyncRemote; it defers to the base class remote() instead of calling
            // saveLocal directly.
            public Void getRemoteResult() throws Exception {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener<Void, Exception> listener) {
                // Posts a null result tagged From.REMOTE once the base remote path returns, or
                // posts its exception to onError.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getRemoteResult();
                            if(listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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
            public final void asyncGet(AsyncListener<Void, Exception> listener) {
                // Saves on mExecutor and then reports a null result tagged From.LOCAL. Because
                // saveLocal absorbs write failures, a rolled-back insert is still reported as a
                // result; onError sees only exceptions that escape saveLocal.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            saveLocal();
                            if(listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.LOCAL);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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
            public final void asyncGet(AsyncFlowListener<Void, Exception> listener) {
                // Flow variant with a single onLocal(null) callback after the save; onRemote is
                // never called.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            saveLocal();
                            if(listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(null);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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
            public final Void remote() throws Exception {
                return super.remote();
            }

            // get, remoteLocal and localRemote all run the same save synchronously on the caller's
            // thread and return null.
            @Override
            public final Void get() throws Exception {
                saveLocal();
                return null;
            }

            @Override
            public final Void remoteLocal() throws Exception {
                saveLocal();
                return null;
            }

            @Override
            public final Void localRemote() throws Exception {
                saveLocal();
                return null;
            }
        };
    }

    /**
     * List form of saveServerInfo: the whole list goes to one insertOrUpdate call, and a single
     * transaction with one commit or one rollback covers it.
     */
    public static DataRequest<Void, Exception> saveServerInfos(List<P2PInfo> p2pInfos) {
        return new BaseDataRequest<Void, Exception>(){

            @Override
            public final Void rawLocal(Void data) {
                return saveLocal();
            }

            // Follows the same transaction pattern as the single-row save; the list is passed
            // straight to insertOrUpdate with no null or empty check here, and a Throwable during
            // the write or commit is rolled back and not rethrown.
            protected Void saveLocal() {
                UserDbDataSource userDbDataSource = new UserDbDataSource(P2PInfoRepository.getInstance());
                userDbDataSource.initDbSession();
                userDbDataSource.getDbSession().beginTransaction();
                try {
                    userDbDataSource.getDbSession().dao(P2PInfo.class).insertOrUpdate(p2pInfos);
                    userDbDataSource.getDbSession().commit();
                } catch (Throwable e) {
                    userDbDataSource.getDbSession().rollback();
                } finally {
                    userDbDataSource.getDbSession().release();
                }
                return null;
            }

            public Void getRemoteResult() throws Exception {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener<Void, Exception> listener) {
                // Reports a null REMOTE result once the base remote path returns, or posts its
                // exception to onError.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getRemoteResult();
                            if(listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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
            public final void asyncGet(AsyncListener<Void, Exception> listener) {
                // Reports From.LOCAL after the save; write failures absorbed by saveLocal still
                // end in onResult, not onError.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            saveLocal();
                            if(listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.LOCAL);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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
            public final void asyncGet(AsyncFlowListener<Void, Exception> listener) {
                // Single onLocal(null) callback after saving; there is no remote stage.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            saveLocal();
                            if(listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(null);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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
            public final Void remote() throws Exception {
                return super.remote();
            }

            // The three synchronous entry points get, remoteLocal and localRemote all perform the
            // same save on the calling thread and return null.
            @Override
            public final Void get() throws Exception {
                saveLocal();
                return null;
            }

            @Override
            public final Void remoteLocal() throws Exception {
                saveLocal();
                return null;
            }

            @Override
            public final Void localRemote() throws Exception {
                saveLocal();
                return null;
            }
        };
    }
}
