/*
 * Entry point for the play-token store. Static factories return a new request object on every
 * call, and all of them share one lazily built TokenRepository that the data sources are
 * constructed with. fetchTokens serves tokens to callers, refreshTokens refills the store from the
 * server, countTokens reports the stored row count and saveTokens writes given token strings. The
 * request types call one another: fetching saves the server surplus and starts a refresh when
 * countTokens reports 100 or fewer rows, and a refresh in turn saves through saveTokens. Each
 * database step opens its own session on UserEncryptDbDataSource and releases it before returning.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.oblatix.ezdatasource.db.Dao;
import com.videogo.pre.model.config.PlayToken;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;

public class TokenRepository extends BaseRepository {

    /**
     * Shared instance passed to every UserDataSource and UserEncryptDbDataSource that these
     * requests build.
     */
    private static TokenRepository instance;

    private TokenRepository() {
    }

    /**
     * The outer check skips locking once the instance exists; the inner check, under the class
     * lock, lets two threads racing on the first call create only one instance.
     */
    static TokenRepository getInstance() {
        if (instance == null) {
            synchronized (TokenRepository.class) {
                if (instance == null) {
                    instance = new TokenRepository();
                }
            }
        }
        return instance;
    }

    /**
     * A new request on each call, so no request state carries over between callers.
     */
    public static DataRequest<List<String>, VideoGoNetSDKException> fetchTokens() {
        return new TokenRepository$1();
    }

    public static DataRequest<Void, VideoGoNetSDKException> refreshTokens() {
        return new TokenRepository$2();
    }

    /**
     * Count requests read only the local table: every synchronous mode counts rows directly, and
     * only remote and asyncRemote defer to BaseDataRequest.
     */
    public static DataRequest<Integer, Exception> countTokens() {
        return new BaseDataRequest<Integer, Exception>() {
            @Override
            public final Integer localRemote() throws Exception {
                return wrap(rawLocal(null));
            }

            @Override
            public final Integer rawLocal(Integer nothing) {
                // The read opens no transaction; the session is still released in finally if
                // count() throws.
                UserEncryptDbDataSource source = new UserEncryptDbDataSource(getInstance());
                source.initDbSession();
                try {
                    Dao<PlayToken> playTokenDao = source.getDbSession().dao(PlayToken.class);
                    return (int) (playTokenDao.count());
                } finally {
                    source.getDbSession().release();
                }
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Goes through remote(), which defers to BaseDataRequest; unlike
                            // asyncGet, this path does not read the table itself.
                            final int count = remote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(count, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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
                            // Counts on mExecutor and reports the result tagged From.LOCAL; any
                            // Exception from the DB layer is passed to onError.
                            final int count = rawLocal(null);
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(wrap(count), From.LOCAL);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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
                            // On success only onLocal is called with the count.
                            final int count = rawLocal(null);
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onLocal(wrap(count));
                                    }
                                });
                            }
                        } catch (final Exception e) {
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
            public final Integer remote() throws Exception {
                return super.remote();
            }

            @Override
            public final Integer get() throws Exception {
                return wrap(rawLocal(null));
            }

            @Override
            public final Integer remoteLocal() throws Exception {
                return wrap(rawLocal(null));
            }
        };
    }

    /**
     * The tokens reference is captured and read when rawLocal runs, not when the request is built;
     * TokenRepository$1 passes a subList view of the server reply.
     */
    public static DataRequest<Void, Exception> saveTokens(final List<String> tokens) {
        return new BaseDataRequest<Void, Exception>() {
            @Override
            public final Void rawLocal(Void nothing) {
                UserEncryptDbDataSource source = new UserEncryptDbDataSource(getInstance());
                source.initDbSession();
                // All rows go into one transaction, so the whole batch is stored or, on any
                // Throwable, none of it.
                source.getDbSession().beginTransaction();
                try {
                    List<PlayToken> list = new ArrayList<>();
                    // A null list throws here inside the try and is rolled back like any other
                    // failure; an empty list reaches insertOrUpdate as an empty batch.
                    for (String s : tokens) {
                        list.add(new PlayToken(s));
                    }
                    source.getDbSession().dao(PlayToken.class).insertOrUpdate(list);
                    source.getDbSession().commit();
                } catch (Throwable e) {
                    // The error is swallowed after the rollback, and rawLocal returns null whether
                    // or not the save succeeded.
                    source.getDbSession().rollback();
                } finally {
                    source.getDbSession().release();
                }
                return null;
            }

            @Override
            public final Void rawRemote(Void nothing) throws Exception {
                // Builds a UserDataSource and returns null; no token is sent anywhere.
                new UserDataSource(getInstance());
                return null;
            }

            // Used by get and remoteLocal; after constructing a UserDataSource, its only effect is
            // the local write through rawLocal.
            private Void refreshAndSave() throws Exception {
                new UserDataSource(getInstance());
                rawLocal(null);
                return null;
            }

            @Override
            public final Void remoteLocal() throws Exception {
                return refreshAndSave();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            remote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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
                            // Performs the local write off the calling thread and reports a null
                            // result tagged From.LOCAL.
                            refreshAndSave();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.LOCAL);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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
                            // The remote step runs first and the local write second, each followed
                            // by its own callback, so the listener gets onRemote before onLocal.
                            rawRemote(null);
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                            rawLocal(null);
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onLocal(null);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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
            public final Void remote() throws Exception {
                return super.remote();
            }

            @Override
            public final Void get() throws Exception {
                return refreshAndSave();
            }

            @Override
            public final Void localRemote() throws Exception {
                // Here the local write comes first and rawRemote second, the reverse of the flow
                // listener's order.
                rawLocal(null);
                rawRemote(null);
                return null;
            }
        };
    }

}
