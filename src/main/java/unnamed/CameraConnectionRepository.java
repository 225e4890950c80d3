/*
 * Builds DataRequest objects that read, save and delete stored CameraConnectionInfo rows, and one
 * that fetches VtmInfo over HTTP. Each static method returns an anonymous BaseDataRequest whose
 * blocking and callback entry points share one private worker method. The database requests open a
 * fresh UserDbDataSource session per call, owned by the lazily created singleton, and release it
 * in a finally block; the writes run inside a transaction that is rolled back on any Throwable.
 * The async variants run the worker on mExecutor and hand results or errors to the listener
 * through runOnUiThread. fetchVtmInfo reuses loadConnectionInfo, saveConnectionInfo and
 * DeviceConnectionRepository to copy the fetched stream server settings into cached and stored
 * records.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.oblatix.ezdatasource.db.Dao;
import com.oblatix.ezdatasource.db.Query;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.http.bean.camera.VtmInfoResp;
import com.videogo.pre.model.camera.CameraConnectionInfo;
import com.videogo.pre.model.camera.VtmInfo;
import com.videogo.pre.model.device.DeviceConnectionInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.List;

/**
 * Camera Connection 数据仓库
 * 合并摄像头 HTTP 接口和数据库的操作
 */
public class CameraConnectionRepository extends BaseRepository {
    
    /**
     * The one shared repository, created on the first getInstance call. Every UserDbDataSource and
     * CameraDataSource built below receives it as its constructor argument.
     */
    private static CameraConnectionRepository instance;
    /**
     * Private, so the request builders in this class reach the repository only through
     * getInstance.
     */
    private CameraConnectionRepository() {}
    
    /**
     * Creates the instance lazily. The outer null test skips the lock once the instance exists.
     * The second test, inside the class lock, stops two threads that both saw null from each
     * building their own.
     */
    private static CameraConnectionRepository getInstance() {
        if (instance == null) {
            synchronized (CameraConnectionRepository.class) {
                if (instance == null) {
                    instance = new CameraConnectionRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 加载设备的所有连接信息
     */
    public static DataRequest<List<CameraConnectionInfo>, Exception> loadConnectionInfos(String deviceSerial) {
        // No database work happens here. The returned request captures deviceSerial, and the query
        // runs only when one of its methods is called, once per call.
        return new BaseDataRequest<List<CameraConnectionInfo>, Exception>() {
            
            // Answers from the database alone, through resolveLocal; no remote method is called on
            // this path.
            @Override
            public List<CameraConnectionInfo> localRemote() throws Exception {
                return resolveLocal();
            }

            // Ignores the list passed in and re-reads the rows for the captured deviceSerial.
            @Override
            public List<CameraConnectionInfo> rawLocal(List<CameraConnectionInfo> o) {
                return queryLocal();
            }

            // Shared worker for every local path of this request. Each call opens its own session
            // and selects the rows whose deviceSerial column equals the captured serial. The
            // finally block releases the session whether the select returns or throws.
            protected List<CameraConnectionInfo> queryLocal() {
                // A new data source per call, so no session is kept between calls or shared
                // between threads that run this request.
                UserDbDataSource dataSource = new UserDbDataSource(CameraConnectionRepository.getInstance());
                dataSource.initDbSession();
                try {
                    Dao<CameraConnectionInfo> dao = dataSource.getDbSession().dao(CameraConnectionInfo.class);
                    // Matches on the serial only, so rows for every channel of the device are
                    // returned together. For example, a device with channels 1 and 2 yields both
                    // rows.
                    Query query = new Query().equalTo("deviceSerial", deviceSerial);
                    return dao.select(query);
                } finally {
                    // Released after the select has produced its result, so the returned list does
                    // not depend on the session staying open.
                    dataSource.getDbSession().release();
                }
            }

            // Bridge to the inherited remote(). A super call written inside the Runnable in
            // asyncRemote would refer to the Runnable's own superclass, and the anonymous request
            // class cannot be named to qualify it.
            public List<CameraConnectionInfo> remoteResult() throws Exception {
                return super.remote();
            }

            @Override
            public void asyncRemote(final AsyncListener<List<CameraConnectionInfo>, Exception> listener) {
                // The remote call runs on mExecutor instead of the calling thread. Both outcomes
                // come back through runOnUiThread, so the listener is called there and not on the
                // executor.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Final so the posted Runnable can capture it.
                            final List<CameraConnectionInfo> result = remoteResult();
                            // A null listener does not cancel the work: the remote call still runs
                            // and its result is dropped.
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(result, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            // Any Exception from remoteResult, checked or runtime, ends up here
                            // and is delivered as onError. Errors are not caught.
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

            // Backs get and localRemote. Whatever queryLocal returned, non-empty, empty or null,
            // goes through wrap, so a device with no stored rows still produces a wrapped result
            // and not an exception from this method.
            private List<CameraConnectionInfo> resolveLocal() throws Exception {
                List<CameraConnectionInfo> list = queryLocal();
                if (list != null && list.size() > 0) {
                    return wrap(list);
                }
                return wrap(list);
            }

            // Reports only database data, tagged From.LOCAL. wrap is called inside the posted
            // Runnable, so it runs on the thread used by runOnUiThread and not on the executor.
            @Override
            public void asyncGet(final AsyncListener<List<CameraConnectionInfo>, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Final so both posted Runnables can capture the same list.
                            final List<CameraConnectionInfo> local = queryLocal();
                            if (local != null && local.size() > 0) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(local), From.LOCAL);
                                        }
                                    });
                                }
                                // Ends the task after posting the non-empty result, so the
                                // listener gets exactly one onResult.
                                return;
                            }
                            // Reached for a null or empty list. The listener still gets one
                            // onResult with that value and no error.
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(wrap(local), From.LOCAL);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Flow variant: delivers the database rows once through onLocal, and onRemote is never
            // called on this listener by this request.
            @Override
            public void asyncGet(final AsyncFlowListener<List<CameraConnectionInfo>, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<CameraConnectionInfo> local = queryLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // wrap(local) runs for a null or empty list too; the flow
                                        // listener receives whatever wrap makes of it.
                                        listener.onLocal(wrap(local));
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Delegates unchanged to the BaseDataRequest implementation; this request adds no HTTP
            // call of its own for connection infos.
            @Override
            public List<CameraConnectionInfo> remote() throws Exception {
                return super.remote();
            }

            // Returns the stored rows through wrap without any remote step, for null and non-empty
            // lists alike.
            @Override
            public List<CameraConnectionInfo> remoteLocal() throws Exception {
                List<CameraConnectionInfo> local = queryLocal();
                if (local != null) {
                    local.size();
                }
                return wrap(local);
            }
            
            // Blocking read on the calling thread, taking the same path as localRemote.
            @Override
            public List<CameraConnectionInfo> get() throws Exception {
                return resolveLocal();
            }
        };
    }

    /**
     * 加载指定通道的连接信息
     */
    public static DataRequest<CameraConnectionInfo, Exception> loadConnectionInfo(String deviceSerial, int channelNo) {
        // Same structure as loadConnectionInfos, but every path yields at most one row, matched on
        // both deviceSerial and channelNo. fetchVtmInfo reads the row it updates through this
        // request.
        return new BaseDataRequest<CameraConnectionInfo, Exception>() {
            
            // Database-only answer through resolveLocal.
            @Override
            public CameraConnectionInfo localRemote() throws Exception {
                return resolveLocal();
            }

            // Ignores its argument and re-reads the single row.
            @Override
            public CameraConnectionInfo rawLocal(CameraConnectionInfo o) {
                return queryLocal();
            }

            // Opens a session per call and releases it in finally, like the list query, but uses
            // selectOne with both keys.
            protected CameraConnectionInfo queryLocal() {
                UserDbDataSource dataSource = new UserDbDataSource(CameraConnectionRepository.getInstance());
                dataSource.initDbSession();
                try {
                    Dao<CameraConnectionInfo> dao = dataSource.getDbSession().dao(CameraConnectionInfo.class);
                    // Both conditions must hold. For example, serial S with channel 2 can return
                    // only the row for channel 2 of S, never a row for channel 1.
                    Query query = new Query()
                        .equalTo("deviceSerial", deviceSerial)
                        .equalTo("channelNo", channelNo);
                    return dao.selectOne(query);
                } finally {
                    dataSource.getDbSession().release();
                }
            }

            // Same bridge to the inherited remote() as in the list request, needed because the
            // Runnable in asyncRemote cannot call it through super.
            public CameraConnectionInfo remoteResult() throws Exception {
                return super.remote();
            }

            // Runs the inherited remote call on mExecutor and posts the single result or the error
            // through runOnUiThread. With a null listener the outcome is dropped.
            @Override
            public void asyncRemote(final AsyncListener<CameraConnectionInfo, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final CameraConnectionInfo result = remoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(result, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // A missing row reaches wrap as null just as a found row does, so callers of get and
            // localRemote see wrap's result in both cases.
            private CameraConnectionInfo resolveLocal() throws Exception {
                CameraConnectionInfo list = queryLocal();
                if (list != null) {
                    return wrap(list);
                }
                return wrap(list);
            }

            // Posts one onResult tagged From.LOCAL whether or not a row was found; the return
            // after the found case keeps it to one callback.
            @Override
            public void asyncGet(final AsyncListener<CameraConnectionInfo, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final CameraConnectionInfo local = queryLocal();
                            if (local != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(local), From.LOCAL);
                                        }
                                    });
                                }
                                return;
                            }
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(wrap(local), From.LOCAL);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Flow variant: one onLocal call with the wrapped row, which may be a wrapped null.
            // onRemote is not called.
            @Override
            public void asyncGet(final AsyncFlowListener<CameraConnectionInfo, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final CameraConnectionInfo local = queryLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(wrap(local));
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Delegates to the BaseDataRequest implementation, as in the list request.
            @Override
            public CameraConnectionInfo remote() throws Exception {
                return super.remote();
            }

            // Reads the one row and wraps it with no remote step.
            @Override
            public CameraConnectionInfo remoteLocal() throws Exception {
                CameraConnectionInfo local = queryLocal();
                return wrap(local);
            }
            
            // Blocking single-row read, same path as localRemote.
            @Override
            public CameraConnectionInfo get() throws Exception {
                return resolveLocal();
            }
        };
    }

    /**
     * 保存连接信息列表
     */
    public static DataRequest<Void, Exception> saveConnectionInfos(List<CameraConnectionInfo> list) {
        // Batch write request. Every entry point runs the insert-or-update and returns null, so
        // the Void type only signals completion. The list is captured here and written each time
        // the request is run.
        return new BaseDataRequest<Void, Exception>() {
            
            // Runs the write as well; the argument is not used.
            @Override
            public Void rawLocal(Void o) {
                return queryLocal();
            }

            // Despite its name, this is the write. All entries of list go through insertOrUpdate
            // inside one transaction, so either the whole batch is committed or the rollback
            // undoes the partial write. A Throwable inside the try is rolled back and not
            // rethrown, so callers see a normal null return after a failed write. The finally
            // block releases the session after either commit or rollback.
            protected Void queryLocal() {
                UserDbDataSource dataSource = new UserDbDataSource(CameraConnectionRepository.getInstance());
                dataSource.initDbSession();
                dataSource.getDbSession().beginTransaction();
                try {
                    Dao<CameraConnectionInfo> dao = dataSource.getDbSession().dao(CameraConnectionInfo.class);
                    dao.insertOrUpdate(list);
                    // Commits only after insertOrUpdate returns; an exception there jumps to the
                    // rollback instead.
                    dataSource.getDbSession().commit();
                } catch (Throwable e) {
                    dataSource.getDbSession().rollback();
                } finally {
                    dataSource.getDbSession().release();
                }
                return null;
            }

            // Bridge to the inherited remote(), used by the Runnable in asyncRemote.
            public Void remoteResult() throws Exception {
                return super.remote();
            }

            // Calls only the inherited remote(), not the database write; on success onResult
            // receives null tagged From.REMOTE.
            @Override
            public void asyncRemote(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Runs the write on mExecutor, then reports null tagged From.LOCAL. Failures inside
            // the transaction are handled by queryLocal itself, so onError is reached only by
            // exceptions raised outside its try, such as while opening the session or beginning
            // the transaction.
            @Override
            public void asyncGet(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            queryLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.LOCAL);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Flow variant of the write: onLocal(null) signals completion after the transaction
            // ends.
            @Override
            public void asyncGet(final AsyncFlowListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            queryLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(null);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Delegates to the BaseDataRequest implementation; the database is not written on this
            // path.
            @Override
            public Void remote() throws Exception {
                return super.remote();
            }

            // The blocking entry points localRemote, get and remoteLocal all perform the same
            // write on the calling thread and return null; none of them calls remote().
            @Override
            public Void localRemote() throws Exception {
                queryLocal();
                return null;
            }
            
            // Same write as localRemote, run on the calling thread.
            @Override
            public Void get() throws Exception {
                queryLocal();
                return null;
            }
            
            // Same write again; nothing remote happens first or after.
            @Override
            public Void remoteLocal() throws Exception {
                queryLocal();
                return null;
            }
        };
    }

    /**
     * 保存连接信息
     */
    public static DataRequest<Void, Exception> saveConnectionInfo(CameraConnectionInfo info) {
        // Single-row counterpart of saveConnectionInfos. fetchVtmInfo uses it to persist an
        // updated forceStreamType. Each entry point writes the captured info and returns null.
        return new BaseDataRequest<Void, Exception>() {
            
            // Runs the write; the argument is not used.
            @Override
            public Void rawLocal(Void o) {
                return queryLocal();
            }

            // Writes the captured info with insertOrUpdate in its own transaction, with the same
            // commit, rollback and release order as the batch version. A failure is rolled back
            // and not rethrown.
            protected Void queryLocal() {
                UserDbDataSource dataSource = new UserDbDataSource(CameraConnectionRepository.getInstance());
                dataSource.initDbSession();
                dataSource.getDbSession().beginTransaction();
                try {
                    Dao<CameraConnectionInfo> dao = dataSource.getDbSession().dao(CameraConnectionInfo.class);
                    dao.insertOrUpdate(info);
                    dataSource.getDbSession().commit();
                } catch (Throwable e) {
                    dataSource.getDbSession().rollback();
                } finally {
                    dataSource.getDbSession().release();
                }
                return null;
            }

            // Bridge to the inherited remote() for the Runnable in asyncRemote.
            public Void remoteResult() throws Exception {
                return super.remote();
            }

            // Inherited remote call on mExecutor; reports null tagged From.REMOTE, or the caught
            // Exception through onError.
            @Override
            public void asyncRemote(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Writes on mExecutor and reports null tagged From.LOCAL. Only exceptions that escape
            // queryLocal's own try reach onError.
            @Override
            public void asyncGet(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            queryLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.LOCAL);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Flow completion signal through onLocal(null) after the write.
            @Override
            public void asyncGet(final AsyncFlowListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            queryLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(null);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Delegates to the BaseDataRequest implementation without writing the row.
            @Override
            public Void remote() throws Exception {
                return super.remote();
            }

            // Blocking write on the calling thread, returning null.
            @Override
            public Void localRemote() throws Exception {
                queryLocal();
                return null;
            }
            
            // Same blocking write as localRemote.
            @Override
            public Void get() throws Exception {
                queryLocal();
                return null;
            }
            
            // Same blocking write; no remote step.
            @Override
            public Void remoteLocal() throws Exception {
                queryLocal();
                return null;
            }
        };
    }

    /**
     * 删除设备的所有连接信息
     */
    public static DataRequest<Void, Exception> deleteConnectionInfos(String deviceSerial) {
        // Delete request for every stored row of one device, whatever its channel. The serial is
        // captured now, and the delete runs each time an entry point is called.
        return new BaseDataRequest<Void, Exception>() {
            
            // Runs the delete; the argument is not used.
            @Override
            public Void rawLocal(Void o) {
                return queryLocal();
            }

            // Selects the rows for deviceSerial and deletes exactly those objects within one
            // transaction, so the delete covers the rows the select found. A failure in either
            // step is rolled back and not rethrown, and the session is released in finally.
            protected Void queryLocal() {
                UserDbDataSource dataSource = new UserDbDataSource(CameraConnectionRepository.getInstance());
                dataSource.initDbSession();
                dataSource.getDbSession().beginTransaction();
                try {
                    Dao<CameraConnectionInfo> dao = dataSource.getDbSession().dao(CameraConnectionInfo.class);
                    Query query = new Query().equalTo("deviceSerial", deviceSerial);
                    // Deleting by the selected objects means rows for all channels go. For
                    // example, a device with channels 1, 2 and 3 loses all three rows.
                    List<CameraConnectionInfo> list = dao.select(query);
                    dao.delete(list);
                    dataSource.getDbSession().commit();
                } catch (Throwable e) {
                    dataSource.getDbSession().rollback();
                } finally {
                    dataSource.getDbSession().release();
                }
                return null;
            }

            // Bridge to the inherited remote() for the Runnable in asyncRemote.
            public Void remoteResult() throws Exception {
                return super.remote();
            }

            // Calls the inherited remote() on mExecutor, not the delete; success is reported as
            // null tagged From.REMOTE.
            @Override
            public void asyncRemote(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Deletes on mExecutor and reports null tagged From.LOCAL. Errors caught inside
            // queryLocal do not reach onError.
            @Override
            public void asyncGet(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            queryLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.LOCAL);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Flow variant: onLocal(null) once the delete transaction has ended.
            @Override
            public void asyncGet(final AsyncFlowListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            queryLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(null);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Delegates to the BaseDataRequest implementation; no rows are deleted on this path.
            @Override
            public Void remote() throws Exception {
                return super.remote();
            }

            // Blocking delete on the calling thread, returning null.
            @Override
            public Void localRemote() throws Exception {
                queryLocal();
                return null;
            }
            
            // Same blocking delete as localRemote.
            @Override
            public Void get() throws Exception {
                queryLocal();
                return null;
            }
            
            // Same blocking delete; nothing remote is involved.
            @Override
            public Void remoteLocal() throws Exception {
                queryLocal();
                return null;
            }
        };
    }

    /**
     * 删除指定通道的连接信息
     */
    public static DataRequest<Void, Exception> deleteConnectionInfo(String deviceSerial, int channelNo) {
        // Delete request narrowed to one channel of one device; the other channels' rows stay.
        return new BaseDataRequest<Void, Exception>() {
            
            // Runs the delete; the argument is not used.
            @Override
            public Void rawLocal(Void o) {
                return queryLocal();
            }

            // Uses select and then delete, not selectOne, so every row matching the pair is
            // removed if more than one exists. For example, serial S with channel 1 removes the
            // channel 1 rows of S and leaves channel 2. Failures are rolled back and not rethrown.
            protected Void queryLocal() {
                UserDbDataSource dataSource = new UserDbDataSource(CameraConnectionRepository.getInstance());
                dataSource.initDbSession();
                dataSource.getDbSession().beginTransaction();
                try {
                    Dao<CameraConnectionInfo> dao = dataSource.getDbSession().dao(CameraConnectionInfo.class);
                    Query query = new Query()
                        .equalTo("deviceSerial", deviceSerial)
                        .equalTo("channelNo", channelNo);
                    List<CameraConnectionInfo> list = dao.select(query);
                    dao.delete(list);
                    dataSource.getDbSession().commit();
                } catch (Throwable e) {
                    dataSource.getDbSession().rollback();
                } finally {
                    dataSource.getDbSession().release();
                }
                return null;
            }

            // Bridge to the inherited remote() for the Runnable in asyncRemote.
            public Void remoteResult() throws Exception {
                return super.remote();
            }

            // Inherited remote call on mExecutor; reports null tagged From.REMOTE, or the
            // Exception through onError.
            @Override
            public void asyncRemote(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Deletes on mExecutor, then reports null tagged From.LOCAL.
            @Override
            public void asyncGet(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            queryLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.LOCAL);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Flow completion signal through onLocal(null) after the delete.
            @Override
            public void asyncGet(final AsyncFlowListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            queryLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(null);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Delegates to the BaseDataRequest implementation without deleting.
            @Override
            public Void remote() throws Exception {
                return super.remote();
            }

            // Blocking delete on the calling thread.
            @Override
            public Void localRemote() throws Exception {
                queryLocal();
                return null;
            }
            
            // Same blocking delete as localRemote.
            @Override
            public Void get() throws Exception {
                queryLocal();
                return null;
            }
            
            // Same blocking delete, returning null.
            @Override
            public Void remoteLocal() throws Exception {
                queryLocal();
                return null;
            }
        };
    }


    /**
     * 获取VTM信息，并同步更新相关数据
     */
    public static DataRequest<VtmInfo, VideoGoNetSDKException> fetchVtmInfo(String deviceSerial, int channelNo) {
        // Unlike the other requests, every read path here calls fetch, which makes the HTTP
        // request; this includes localRemote, get and remoteLocal. As a side effect, fetch updates
        // cached and stored records. Errors are typed VideoGoNetSDKException and not a general
        // Exception.
        return new BaseDataRequest<VtmInfo, VideoGoNetSDKException>() {

            // Goes through resolveLocal, which calls fetch, so this path performs the network
            // request.
            @Override
            public VtmInfo localRemote() throws VideoGoNetSDKException {
                return resolveLocal();
            }

            // Ignores its argument and performs a fresh fetch, including the record updates.
            @Override
            public VtmInfo rawRemote(VtmInfo o) throws VideoGoNetSDKException {
                return fetch();
            }

            // Blocking worker. It requests the stream server config and, when the response carries
            // one, copies forceStreamType into the cached camera and its stored connection row,
            // and the external IP, port and domain into the cached device and its stored device
            // connection row. It returns the config, or null when the response had none.
            protected VtmInfo fetch() throws VideoGoNetSDKException {
                CameraDataSource cameraDataSource = new CameraDataSource(CameraConnectionRepository.getInstance());
                // 通道号为 0 时按通道 1 请求
                VtmInfoResp resp = cameraDataSource.cameraApi.getVtmInfo(deviceSerial, channelNo == 0 ? 1 : channelNo).execute();
                // When this is null the whole update block is skipped and null is returned, so no
                // cached or stored value is changed.
                VtmInfo streamServerConfig = resp.streamServerConfig;
                if (streamServerConfig != null) {
                    // Looks up with the original channelNo, not the adjusted one. A call with
                    // channel 0 asks the server about channel 1 but updates the camera and stored
                    // row for channel 0.
                    CameraInfoEx camera = CameraManager.getInstance().findCamera(deviceSerial, channelNo);
                    if (camera != null) {
                        // The in-memory camera and the stored row are updated independently: a
                        // camera absent from CameraManager does not stop the stored row update
                        // below.
                        camera.forceStreamType = streamServerConfig.getForceStreamType();
                    }
                    // The stored row is read synchronously inside fetch. Only an existing row is
                    // updated; no row is created when none is stored for this serial and channel.
                    CameraConnectionInfo cameraConnectionInfo = CameraConnectionRepository.loadConnectionInfo(deviceSerial, channelNo).local();
                    if (cameraConnectionInfo != null) {
                        // Only forceStreamType changes; the other fields of the stored row keep
                        // their stored values when it is saved back.
                        cameraConnectionInfo.setForceStreamType(streamServerConfig.getForceStreamType());
                        CameraConnectionRepository.saveConnectionInfo(cameraConnectionInfo).local();
                    }

                    // The device fields are keyed by serial alone, so every channel of the device
                    // shares the IP, port and domain written here, whichever channel was asked
                    // for.
                    DeviceInfoEx deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial);
                    if (deviceInfo != null) {
                        deviceInfo.vtmIp = streamServerConfig.getExternalIp();
                        deviceInfo.vtmPort = streamServerConfig.getPort();
                        deviceInfo.vtmDomain = streamServerConfig.getDomain();
                    }
                    // As with the camera row, the stored device connection record is changed only
                    // if it already exists.
                    DeviceConnectionInfo deviceConnectionInfo = DeviceConnectionRepository.getDeviceConnectionInfo(deviceSerial).local();
                    if (deviceConnectionInfo != null) {
                        deviceConnectionInfo.setVtmIp(streamServerConfig.getExternalIp());
                        deviceConnectionInfo.setVtmPort(streamServerConfig.getPort());
                        deviceConnectionInfo.setVtmDomain(streamServerConfig.getDomain());
                        DeviceConnectionRepository.saveDeviceConnectionInfo(deviceConnectionInfo).local();
                    }
                }
                // Returned raw. resolveLocal, remoteLocal and both asyncGet variants apply wrap to
                // it afterwards.
                return streamServerConfig;
            }

            // Bridge to the inherited remote(), typed to VideoGoNetSDKException, for the Runnable
            // in asyncRemote.
            public VtmInfo remoteResult() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Calls the inherited remote() on mExecutor, not fetch. Only VideoGoNetSDKException is
            // caught here, so other exceptions are not turned into onError.
            @Override
            public void asyncRemote(final AsyncListener<VtmInfo, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final VtmInfo result = remoteResult();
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

            // Named like the database readers but performs the network fetch; null and non-null
            // configs both go through wrap.
            private VtmInfo resolveLocal() throws VideoGoNetSDKException {
                VtmInfo local = fetch();
                if (local != null) {
                    return wrap(local);
                }
                return wrap(local);
            }

            // Runs fetch on mExecutor and reports the config tagged From.REMOTE on both paths. The
            // record updates inside fetch finish before the listener is called.
            @Override
            public void asyncGet(final AsyncListener<VtmInfo, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Final so the posted Runnables can capture it; it may be null when
                            // the server sent no config.
                            final VtmInfo local = fetch();
                            if (local != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(local), From.REMOTE);
                                        }
                                    });
                                }
                                // Stops after posting the non-null result, so the listener gets
                                // one onResult.
                                return;
                            }
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(wrap(local), From.REMOTE);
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

            // Flow variant: the fetched config is delivered once through onRemote, and onLocal is
            // never called on this listener.
            @Override
            public void asyncGet(final AsyncFlowListener<VtmInfo, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final VtmInfo local = fetch();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(local));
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

            // Delegates to the BaseDataRequest implementation, which is the path asyncRemote also
            // uses.
            @Override
            public VtmInfo remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Fetches, updates the records, and wraps the config; there is no separate local read.
            @Override
            public VtmInfo remoteLocal() throws VideoGoNetSDKException {
                VtmInfo local = fetch();
                return wrap(local);
            }
            
            @Override
            public VtmInfo get() throws VideoGoNetSDKException {
                // Blocking fetch on the calling thread through resolveLocal, so callers of get
                // wait for the HTTP response and the record updates.
                return resolveLocal();
            }
        };
    }

}
