/*
 * Builds three DataRequest objects: one that finds an AreaItem by id in a list loaded through
 * AreaListRepository, one that reads the stored AreaDomain row from the system database, and one
 * that replaces that row and copies its domains into the data source's settings. Each request does
 * its reading or writing in a loadLocal or saveLocal method. The synchronous accessors call that
 * method directly, while the async variants run it on mExecutor and hand results or exceptions to
 * the listener through runOnUiThread. None of the local paths fetches anything remotely; remote
 * and asyncRemote only defer to the base class's remote.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.oblatix.ezdatasource.db.Dao;
import com.videogo.pre.model.config.AreaDomain;
import com.videogo.restful.bean.resp.AreaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Repository exposing area and domain lookups as DataRequest objects; each request builds its own
 * SystemDbDataSource against the shared singleton.
 */
public class AreaRepository extends BaseRepository {
    /**
     * 单例对象
     */
    private static AreaRepository instance = null;

    /**
     * Private, so getInstance is the only way to get a repository; that one instance is handed to
     * every SystemDbDataSource built below.
     */
    private AreaRepository() {
    }

    /**
     * Lazily creates the singleton with double-checked locking: the outer null test skips the lock
     * once the instance exists, and the inner test stops two threads that both saw null from each
     * building one. It is private, so the requests in this class are its only callers.
     */
    private static AreaRepository getInstance() {
        if (instance == null) {
            synchronized (AreaRepository.class) {
                if (instance == null) {
                    instance = new AreaRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a request whose local read finds the area with the given id; nothing is loaded when
     * the request is built, and each loadLocal call goes through loadAreaItems again.
     */
    public static DataRequest<AreaItem, Exception> getAreaItem(final int areaId) {
        return new BaseDataRequest<AreaItem, Exception>() {

            protected AreaItem loadLocal() {
                // A fresh data source per call; only its settings.context is used here, as the
                // argument for loading the list.
                SystemDbDataSource dataSource = new SystemDbDataSource(AreaRepository.getInstance());
                final int i = areaId;
                // The area list comes from AreaListRepository.loadAreaItems, and its return value is
                // what gets searched; a null return yields null from this method.
                List<AreaItem> areas = AreaListRepository.loadAreaItems(dataSource.settings.context);

                // Filtering collects every match, not just the first: with ids [1, 3, 3] and
                // areaId 3 the result holds both id-3 items, and the loop below returns the first
                // of them in list order. With no match the result is empty, that loop body never
                // runs, and control falls through to return null.
                if (areas != null) {
                    List<AreaItem> result = new ArrayList<>();
                    for (AreaItem area : areas) {
                        if (area.getId() == i) {
                            result.add(area);
                        }
                    }

                    // 返回第一个匹配项
                    for (AreaItem area : result) {
                        return area;
                    }
                }
                return null;
            }

            // Shared by get and localRemote: loads locally and passes the result through wrap,
            // null included, so neither method ever reaches a remote source.
            private AreaItem loadWrapped() throws Exception {
                AreaItem model = loadLocal();
                if (model != null) {
                    return wrap(model);
                }
                return wrap(model);
            }

            // Gives the anonymous Runnable in asyncRemote a way to reach the base class's remote,
            // since code inside that Runnable cannot name this unnamed class to write a qualified
            // super call.
            public AreaItem fetchRemote() throws Exception {
                return super.remote();
            }

            @Override
            public AreaItem get() throws Exception {
                return loadWrapped();
            }

            // Left as the base class behaviour; nothing in this request changes what remote does.
            @Override
            public AreaItem remote() throws Exception {
                return super.remote();
            }

            @Override
            public AreaItem localRemote() throws Exception {
                return loadWrapped();
            }

            // Reads only the local list and wraps it, the same as get; no remote step is attempted
            // first.
            @Override
            public AreaItem remoteLocal() throws Exception {
                return wrap(loadLocal());
            }

            // Runs the base remote fetch on mExecutor and reports on the UI thread, tagged
            // From.REMOTE. The fetch still runs with a null callback; only the delivery is
            // skipped.
            @Override
            public void asyncRemote(final AsyncListener<AreaItem, Exception> callback) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final AreaItem data = fetchRemote();
                            if (callback != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResult(data, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            if (callback != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public void asyncGet(final AsyncListener<AreaItem, Exception> callback) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final AreaItem wrappedLocalData = loadLocal();
                            // Both branches deliver the same call, so a missing area reaches the
                            // listener as onResult with a wrapped null and From.LOCAL rather than
                            // as an error; only an exception thrown by loadLocal goes to onError.
                            if (wrappedLocalData != null) {
                                if (callback != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // wrap is applied inside the posted Runnable, so it
                                            // runs on the UI thread rather than on the executor.
                                            callback.onResult(wrap(wrappedLocalData), From.LOCAL);
                                        }
                                    });
                                }
                            } else {
                                if (callback != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onResult(wrap(wrappedLocalData), From.LOCAL);
                                        }
                                    });
                                }
                            }
                        } catch (final Exception e) {
                            if (callback != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Flow-listener variant: reports the local result through onLocal only; nothing here
            // starts a later remote stage.
            @Override
            public void asyncGet(final AsyncFlowListener<AreaItem, Exception> callback) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final AreaItem wrappedLocalData = loadLocal();
                            if (callback != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onLocal(wrap(wrappedLocalData));
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            if (callback != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Ignores its argument and returns the unwrapped local lookup.
            @Override
            public AreaItem rawLocal(AreaItem lastId) {
                return loadLocal();
            }

        };
    }


    /**
     * Returns a request that reads the AreaDomain row kept in the system database; saveAreaDomain
     * below fills the same table.
     */
    public static DataRequest<AreaDomain, Exception> getAreaDomain() {
        return new BaseDataRequest<AreaDomain, Exception>() {

            protected AreaDomain loadLocal() {
                SystemDbDataSource dataSource = new SystemDbDataSource(AreaRepository.getInstance());
                // The session has to be initialised before getDbSession is used; each call opens
                // and releases its own.
                dataSource.initDbSession();
                try {
                    // Which row selectOne returns is left to the Dao, so this read depends on the
                    // save path leaving a single row behind.
                    Dao<AreaDomain> todoDao = dataSource.getDbSession().dao(AreaDomain.class);
                    return todoDao.selectOne();//取网络域名
                } finally {
                    // In finally so the session is released whether selectOne returns or throws.
                    dataSource.getDbSession().release();
                }
            }


            // As in getAreaItem, get and localRemote both end here and read only the database.
            private AreaDomain loadWrapped() throws Exception {
                AreaDomain model = loadLocal();
                if (model != null) {
                    return wrap(model);
                }
                return wrap(model);
            }

            // Same purpose as in getAreaItem: lets the asyncRemote Runnable reach the base remote.
            public AreaDomain fetchRemote() throws Exception {
                return super.remote();
            }

            @Override
            public AreaDomain get() throws Exception {
                return loadWrapped();
            }

            @Override
            public AreaDomain remote() throws Exception {
                return super.remote();
            }

            @Override
            public AreaDomain localRemote() throws Exception {
                return loadWrapped();
            }

            @Override
            public AreaDomain remoteLocal() throws Exception {
                // Reads only the database and wraps the result, the same as get.
                return wrap(loadLocal());
            }


            // Base remote fetch on mExecutor, delivered on the UI thread with From.REMOTE.
            @Override
            public void asyncRemote(final AsyncListener<AreaDomain, Exception> callback) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final AreaDomain data = fetchRemote();
                            if (callback != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResult(data, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            if (callback != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public void asyncGet(final AsyncListener<AreaDomain, Exception> callback) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final AreaDomain wrappedLocalData = loadLocal();
                            // Both branches send the same call, so an empty table reaches the
                            // listener as onResult with a wrapped null, not as an error.
                            if (wrappedLocalData != null) {
                                if (callback != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onResult(wrap(wrappedLocalData), From.LOCAL);
                                        }
                                    });
                                }
                            } else {
                                if (callback != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onResult(wrap(wrappedLocalData), From.LOCAL);
                                        }
                                    });
                                }
                            }
                        } catch (final Exception e) {
                            if (callback != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Reports the stored domain through onLocal only; no remote stage follows.
            @Override
            public void asyncGet(final AsyncFlowListener<AreaDomain, Exception> callback) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final AreaDomain wrappedLocalData = loadLocal();
                            if (callback != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onLocal(wrap(wrappedLocalData));
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            if (callback != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Ignores its argument and returns the unwrapped database read.
            @Override
            public AreaDomain rawLocal(AreaDomain lastId) {
                return loadLocal();
            }

        };
    }


    /**
     * Returns a request whose get, localRemote, remoteLocal, rawLocal and both asyncGet variants
     * all run saveLocal, while remote and asyncRemote only call the base remote and save nothing.
     * The domain is captured when the request is built, so running the request twice saves the
     * same object twice.
     */
    public static DataRequest<Void, Exception> saveAreaDomain(final AreaDomain domain) {
        return new BaseDataRequest<Void, Exception>() {

            // Replaces the stored domain and mirrors it into settings; the result is always null
            // because the request type is Void.
            protected Void saveLocal() {
                SystemDbDataSource dataSource = new SystemDbDataSource(AreaRepository.getInstance());
                dataSource.initDbSession();
                // Everything up to commit sits inside this transaction, so the truncate and the
                // insert take effect together or not at all.
                dataSource.getDbSession().beginTransaction();
                try {
                    AreaDomain areaDomain = domain;
                    Dao<AreaDomain> todoDao = dataSource.getDbSession().dao(AreaDomain.class);
                    // Truncating first leaves the saved domain as the only row once committed,
                    // which is what the selectOne read in getAreaDomain relies on.
                    todoDao.truncate();
                    todoDao.insertOrUpdate(areaDomain);

                    // 更新到 Settings
                    dataSource.settings.saveDomainAddress(areaDomain.realmGet$apiDomain());
                    // These settings writes come before commit and are outside the database
                    // transaction: if commit throws, the rollback restores the table but nothing
                    // here reverts them.
                    dataSource.settings.serverAddress = areaDomain.realmGet$webDomain();

                    dataSource.getDbSession().commit();

                } catch (Throwable ex) {
                    // Any Throwable, an Error included, rolls back first; runtime exceptions are
                    // rethrown as they are and everything else is wrapped in a RuntimeException,
                    // so saveLocal declares no checked exception.
                    dataSource.getDbSession().rollback();
                    if (ex instanceof RuntimeException) {
                        throw (RuntimeException) ex;
                    }
                    throw new RuntimeException(ex);
                } finally {
                    // Release runs after either commit or rollback, on every path out of the try.
                    dataSource.getDbSession().release();
                }

                return null;
            }

            // Same purpose as in the other requests: lets the asyncRemote Runnable reach the base
            // remote.
            public Void fetchRemote() throws Exception {
                return super.remote();
            }

            @Override
            public Void remote() throws Exception {
                return super.remote();
            }

            // Saves synchronously on the caller's thread and returns null; localRemote and
            // remoteLocal below do the same.
            @Override
            public Void get() {
                saveLocal();
                return null;
            }

            @Override
            public Void localRemote() {
                saveLocal();
                return null;
            }

            @Override
            public Void remoteLocal() {
                saveLocal();
                return null;
            }


            // Runs only the base remote call, discards its result and reports null with
            // From.REMOTE; the domain passed in is not saved on this path.
            @Override
            public void asyncRemote(final AsyncListener<Void, Exception> callback) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetchRemote();
                            if (callback != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            if (callback != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Runs the save on mExecutor and reports completion as onResult(null, From.LOCAL) on
            // the UI thread.
            @Override
            public void asyncGet(final AsyncListener<Void, Exception> callback) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // saveLocal rolls back and rethrows its own failures, so the onError
                            // branch here fires for transaction errors as well as session setup.
                            saveLocal();
                            if (callback != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResult(null, From.LOCAL);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            if (callback != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Flow variant: a successful save is signalled by onLocal(null), and a failure by
            // onError.
            @Override
            public void asyncGet(final AsyncFlowListener<Void, Exception> callback) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            saveLocal();
                            if (callback != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onLocal(null);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            if (callback != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Ignores its argument and performs the save synchronously, returning saveLocal's
            // null.
            @Override
            public Void rawLocal(Void lastId) {
                return saveLocal();
            }

        };
    }
}
