/*
 * Serves gray configuration records, matched on a GrayConfigType's key, by combining a user
 * database session with a network data source. Both sources are created fresh for each load from
 * one lazily built repository instance. Each static factory returns an anonymous BaseDataRequest
 * whose synchronous methods choose an order between loadLocal and loadRemote (or run saveLocal).
 * The async methods run the same steps on mExecutor and post listener callbacks through
 * runOnUiThread. The single-item and list requests share one shape, with fetch, remoteLocal and
 * asyncGet combining the two loads, while the save request writes the whole list in one database
 * transaction.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.oblatix.ezdatasource.db.Query;
import com.videogo.pre.model.config.GrayConfig;
import com.videogo.pre.model.config.GrayConfigType;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;

/**
 * Repository for GrayConfig records. Each static factory returns a DataRequest whose variants mix
 * the user database (through UserDbDataSource) with the network (through GrayConfigDataSource).
 */
public class GrayConfigRepository extends BaseRepository {

    /**
     * Holds the repository that every data source in this class is constructed with; getInstance
     * sets it once and nothing clears it.
     */
    private static GrayConfigRepository instance;
    /**
     * Private, so getInstance is the only way to obtain a repository.
     */
    private GrayConfigRepository() {
    }

    /**
     * Creates the instance on first use; the second null check, made while holding the class lock,
     * keeps two threads that both saw null from each building their own.
     */
    private static GrayConfigRepository getInstance() {
        if (instance == null) {
            synchronized (GrayConfigRepository.class) {
                if (instance == null) {
                    instance = new GrayConfigRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Nothing is loaded here; grayType is captured and read only when a method of the returned
     * request runs.
     */
    public static DataRequest<GrayConfig, VideoGoNetSDKException> getGrayConfig(final GrayConfigType grayType) {
        return new BaseDataRequest<GrayConfig, VideoGoNetSDKException>() {

            // Goes through fetch, as get does, so both behave the same: database first, network
            // only on a miss.
            @Override
            public final GrayConfig localRemote() throws VideoGoNetSDKException {
                return fetch();
            }

            // The previous value is ignored; each raw call performs a fresh load.
            @Override
            public final GrayConfig rawLocal(GrayConfig previous) {
                return loadLocal();
            }

            @Override
            public final GrayConfig rawRemote(GrayConfig previous) throws VideoGoNetSDKException {
                return loadRemote();
            }

            // Opens a new session for this one query and releases it in finally, so it is freed
            // even when the select throws; initDbSession must run before getDbSession is used.
            protected final GrayConfig loadLocal() {
                UserDbDataSource ds = new UserDbDataSource(GrayConfigRepository.getInstance());
                ds.initDbSession();
                try {
                    // Compares the stored grayType column against the enum's key; fetch and
                    // remoteLocal treat a null result as a miss.
                    return ds.getDbSession().dao(GrayConfig.class)
                            .selectOne(new Query().equalTo("grayType", grayType.key));
                } finally {
                    ds.getDbSession().release();
                }
            }

            protected final GrayConfig loadRemote() throws VideoGoNetSDKException {
                // The single type is sent as a one-element array so the same network call serves
                // both this request and getGrayConfigs.
                List<GrayConfig> grayConfigs = new GrayConfigDataSource(GrayConfigRepository.getInstance()).getGrayConfigs(new GrayConfigType[]{grayType});
                // An empty reply becomes null, which callers treat as a miss; when several configs
                // come back, only the first is returned.
                if (grayConfigs.size() > 0) {
                    return grayConfigs.get(0);
                }
                return null;
            }

            // A local row wins; otherwise the network result goes to wrap whether or not it is
            // null. Example: no stored row for the key and an empty network list make loadRemote
            // return null, so the caller receives wrap(null) rather than an error raised here.
            private GrayConfig fetch() throws VideoGoNetSDKException {
                GrayConfig local = loadLocal();
                if (local != null) {
                    return wrap(local);
                }
                GrayConfig remote = loadRemote();
                if (remote != null) {
                    return wrap(remote);
                }
                return wrap(remote);
            }

            // Delegates to the base class; asyncRemote below goes through this override, so
            // changing it changes that path as well.
            @Override
            public final GrayConfig remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final GrayConfig get() throws VideoGoNetSDKException {
                return fetch();
            }

            // Network first; the database is read only when loadRemote returns null. A network
            // exception propagates, so in that case there is no fallback to the local row.
            @Override
            public final GrayConfig remoteLocal() throws VideoGoNetSDKException {
                GrayConfig remote = loadRemote();
                return wrap(remote == null ? loadLocal() : remote);
            }

            // Runs remote() on mExecutor and posts either its value tagged From.REMOTE or the
            // exception; unlike asyncGet, the value is passed on without wrap. With a null
            // listener the load still runs but nothing is reported.
            public final void asyncRemote(final AsyncListener<GrayConfig, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Declared final because the posted Runnable captures it.
                            final GrayConfig remote = remote();
                            if (listener!=null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(remote, From.REMOTE);
                                    }
                                });

                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener!=null) {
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

            // Off-thread form of fetch with at most one callback: a local row is reported with
            // From.LOCAL and the network is skipped; otherwise the network result is reported with
            // From.REMOTE.
            public final void asyncGet(final AsyncListener<GrayConfig, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final GrayConfig local = loadLocal();
                            if (local != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // wrap runs inside the posted Runnable, not on the
                                            // executor thread.
                                            listener.onResult(wrap(local), From.LOCAL);
                                        }
                                    });
                                }
                            }else {
                                // Reached only when the database returned null for this key.
                                final GrayConfig remote = loadRemote();
                                if (remote != null) {
                                    if (listener != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onResult(wrap(remote), From.REMOTE);
                                            }
                                        });
                                    }
                                } else {
                                    // A network miss is still delivered through onResult, with
                                    // wrap(null) and From.REMOTE, not through onError, so
                                    // listeners must handle that value.
                                    if (listener!=null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onResult(wrap(remote), From.REMOTE);
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (final VideoGoNetSDKException e) {
                            // Success and failure each post a single callback, so a listener never
                            // sees both onResult and onError from one call.
                            if (listener!=null) {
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

            // Two-stage variant: onLocal is posted first with whatever the database held, even
            // null, and then the network is queried no matter what the local result was.
            public final void asyncGet(final AsyncFlowListener<GrayConfig, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final GrayConfig local = loadLocal();
                            if (listener!=null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(wrap(local));
                                    }
                                });
                            }
                            // Runs even when a local row was found, so a listener normally gets
                            // two callbacks; if this throws, onLocal has already been posted and
                            // onError follows it.
                            final GrayConfig remote = loadRemote();
                            if (listener!=null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // remote may be null here; it is still wrapped and
                                        // delivered through onRemote.
                                        listener.onRemote(wrap(remote));
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener!=null) {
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

        };
    }

    /**
     * Varargs, so grayTypes may be empty, or null if passed explicitly; nothing is loaded until
     * the returned request is used.
     */
    public static DataRequest<List<GrayConfig>, VideoGoNetSDKException> getGrayConfigs(final GrayConfigType... grayTypes) {
        return new BaseDataRequest<List<GrayConfig>, VideoGoNetSDKException>(){

            // Same as get: database first, network only when the database yields nothing.
            @Override
            public final List<GrayConfig> localRemote() throws VideoGoNetSDKException {
                return fetch();
            }

            @Override
            public final List<GrayConfig> rawLocal(List<GrayConfig> previous) {
                return loadLocal();
            }

            @Override
            public final List<GrayConfig> rawRemote(List<GrayConfig> previous) throws VideoGoNetSDKException {
                return loadRemote();
            }

            // Turns each enum into its key and selects rows whose grayType is in that set.
            // Example: two types with keys 3 and 7 become the Integer array {3, 7} and a single
            // in-query over both. A null or empty grayTypes skips the query but still opens and
            // releases the session.
            protected final List<GrayConfig> loadLocal() {
                UserDbDataSource ds = new UserDbDataSource(GrayConfigRepository.getInstance());
                ds.initDbSession();
                try {
                    if (grayTypes!=null && grayTypes.length>0) {
                        Integer[] grayTypeInts = new Integer[grayTypes.length];
                        for (int i=0; i<grayTypes.length; i++) {
                            grayTypeInts[i] = grayTypes[i].key;
                        }
                        return ds.getDbSession().dao(GrayConfig.class)
                                .select(new Query().in("grayType", grayTypeInts));
                    }else {
                        // A new list on each call, so the caller may modify it.
                        return new ArrayList<GrayConfig>();
                    }
                } finally {
                    ds.getDbSession().release();
                }
            }

            // Passes grayTypes through unchanged, including null or empty, so the result for those
            // cases depends on GrayConfigDataSource.
            protected final List<GrayConfig> loadRemote() throws VideoGoNetSDKException {
                return new GrayConfigDataSource(GrayConfigRepository.getInstance())
                        .getGrayConfigs(grayTypes);
            }

            // Any non-empty local list wins, even if it covers only some of the requested types.
            // Example: asking for two types while only one row is stored returns that one row, and
            // the network is not called. Otherwise the network list goes to wrap even when it is
            // null or empty.
            private List<GrayConfig> fetch() throws VideoGoNetSDKException {
                List<GrayConfig> local = loadLocal();
                if (local!=null && local.size()>0) {
                    return wrap(local);
                }
                List<GrayConfig> remote = loadRemote();
                if (remote!=null && remote.size()>0) {
                    return wrap(remote);
                }
                return wrap(remote);
            }

            @Override
            public final List<GrayConfig> remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final List<GrayConfig> get() throws VideoGoNetSDKException {
                return fetch();
            }

            // Network first, then database, each counting as a hit only when non-empty; if both
            // are empty, the local list (possibly empty) reaches wrap. A network exception
            // propagates before the database is consulted.
            @Override
            public final List<GrayConfig> remoteLocal() throws VideoGoNetSDKException {
                List<GrayConfig> remote = loadRemote();
                if (remote!=null && remote.size()>0) {
                    return wrap(remote);
                }
                List<GrayConfig> local = loadLocal();
                if (local!=null && local.size()>0) {
                    return wrap(local);
                }
                return wrap(local);
            }

            // Same as the single-item asyncRemote: the unwrapped remote() result is posted with
            // From.REMOTE, or the exception through onError.
            public final void asyncRemote(final AsyncListener<List<GrayConfig>, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<GrayConfig> remote = remote();
                            if (listener!=null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(remote, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener!=null) {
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

            // Off-thread form of fetch with one callback: a non-empty local list is reported as
            // From.LOCAL; otherwise the network list, empty or not, is reported as From.REMOTE.
            public final void asyncGet(final AsyncListener<List<GrayConfig>, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<GrayConfig> local = loadLocal();
                            if (local != null && local.size() > 0) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(local), From.LOCAL);
                                        }
                                    });
                                }
                            }else {
                                final List<GrayConfig> remote = loadRemote();
                                if (remote!=null && remote.size()>0) {
                                    if (listener!=null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onResult(wrap(remote), From.REMOTE);
                                            }
                                        });
                                    }
                                }else {
                                    // An empty or null network list is still reported as a result,
                                    // not as an error.
                                    if (listener!=null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onResult(wrap(remote), From.REMOTE);
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener!=null) {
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

            // Posts onLocal with the local list, which may be empty, then always queries the
            // network and posts onRemote; a network failure after the local post yields onLocal
            // followed by onError.
            public final void asyncGet(final AsyncFlowListener<List<GrayConfig>, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<GrayConfig> local = loadLocal();
                            if (listener!=null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The local list is wrapped on the posting side, just as
                                        // the remote list is below.
                                        listener.onLocal(wrap(local));
                                    }
                                });
                            }
                            final List<GrayConfig> remote = loadRemote();
                            if (listener!=null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(remote));
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener!=null) {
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
        };
    }

    /**
     * configs is captured as given and read only when the request runs. Every synchronous variant
     * and both asyncGet overloads run the same saveLocal and return null.
     */
    public static DataRequest<Void, Exception> saveGrayConfigs(final List<GrayConfig> configs) {
        return new BaseDataRequest<Void, Exception>() {

            @Override
            public final Void rawLocal(Void previous) {
                return saveLocal();
            }

            // Writes all configs in one transaction, so a failure part way leaves none of them
            // committed. Any Throwable, including Errors, triggers a rollback and is then
            // swallowed, so callers receive null whether or not the write succeeded.
            protected final Void saveLocal() {
                UserDbDataSource ds = new UserDbDataSource(GrayConfigRepository.getInstance());
                ds.initDbSession();
                ds.getDbSession().beginTransaction();
                try {
                    ds.getDbSession().dao(GrayConfig.class)
                            .insertOrUpdate(configs);
                    // Reached only when insertOrUpdate finished without throwing.
                    ds.getDbSession().commit();
                } catch (Throwable t) {
                    ds.getDbSession().rollback();
                } finally {
                    // Runs after either commit or rollback, so the session is released in both
                    // cases.
                    ds.getDbSession().release();
                }
                return null;
            }

            // The only method of this request that does not call saveLocal; it delegates to the
            // base class remote().
            public final Void callRemote() throws Exception {
                return super.remote();
            }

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

            // Posts null with From.REMOTE once callRemote returns, or its exception through
            // onError.
            public final void asyncRemote(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callRemote();
                            if (listener!=null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            if (listener!=null) {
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

            // saveLocal catches failures inside its transaction block, so this usually reaches
            // onResult with From.LOCAL. The catch handles anything that escapes saveLocal, such as
            // an exception from initDbSession or beginTransaction.
            public final void asyncGet(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            saveLocal();
                            if (listener!=null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.LOCAL);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            if (listener!=null) {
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

            // Only onLocal is posted, with null; a save never calls onRemote.
            public final void asyncGet(final AsyncFlowListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            saveLocal();
                            if (listener!=null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(null);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            if (listener!=null) {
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


        };
    }
}
