/*
 * Stores device connection records in a local database and drives a device's alarm outputs and
 * password reset, all through static factories. Each factory returns a new anonymous
 * BaseDataRequest whose mode methods (get, localRemote, remoteLocal, remoteResult and the async
 * variants) fix the order in which a local database step and a remote step run. Local steps open a
 * UserDbDataSource bound to the lazily created singleton, call initDbSession before getDbSession,
 * and release the session in a finally block; writes also wrap their work in a begin, commit and
 * rollback transaction. For connection records the remote step only constructs a DeviceDataSource,
 * so results come from the database or are null. Async variants run on the request's mExecutor and
 * hand every listener callback to runOnUiThread.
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
import com.hikvision.hikconnect.alarmoutput.AlarmOutputJNI;
import com.videogo.exception.HCNetSDKException;
import com.videogo.pre.http.bean.device.HcNetTransmitReq;
import com.videogo.pre.http.bean.device.HcNetTransmitResp;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.model.device.DeviceAlarmOutputInfo;
import com.videogo.pre.model.device.DeviceConnectionInfo;
import com.videogo.pre.model.device.EZStreamDeviceInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import android.util.Base64;
import com.videogo.util.XmlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance data of its own; an instance exists only so that each data source can be
 * constructed with a repository reference, and every public entry point is a static factory.
 */
public class DeviceConnectionRepository extends BaseRepository {

    /**
     * Shared by every request built in this class; getInstance sets it once and nothing here
     * clears it.
     */
    private static DeviceConnectionRepository sInstance;

    /**
     * Creates the instance lazily with a double null check. The outer check skips the lock once
     * the field is set, and the inner check under the class lock stops two threads that both saw
     * null from each building an instance.
     */
    private static DeviceConnectionRepository getInstance() {
        if (sInstance == null) {
            synchronized (DeviceConnectionRepository.class) {
                if (sInstance == null) {
                    sInstance = new DeviceConnectionRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private, so getInstance is the only place an instance is created.
     */
    private DeviceConnectionRepository() {
    }

    //region Query
    public static DataRequest<List<DeviceConnectionInfo>, Exception> getAllDeviceConnectionInfos() {
        // A new request object is built on every call, and no database or remote work happens
        // until one of its mode methods is invoked.
        return new BaseDataRequest<List<DeviceConnectionInfo>, Exception>() {
            @Override
            public List<DeviceConnectionInfo> rawLocal(List<DeviceConnectionInfo> input) {
                // The input argument is ignored, and the result is a fresh read of the table on
                // every call.
                return readLocal();
            }

            @Override
            public List<DeviceConnectionInfo> rawRemote(List<DeviceConnectionInfo> input) throws Exception {
                // Because fetchRemote returns null, any base-class path that goes through this
                // hook receives null as the remote list.
                return fetchRemote();
            }

            // region Local

            /**
             * 本地数据库查询
             */
            protected List<DeviceConnectionInfo> readLocal() {
                // Each read creates its own data source on the shared repository. initDbSession
                // has to run before getDbSession is used, and the finally block releases the
                // session even when select throws, in which case the exception propagates to the
                // mode method that called readLocal.
                UserDbDataSource localDataSource = new UserDbDataSource(getInstance());
                localDataSource.initDbSession();
                try {
                    Dao<DeviceConnectionInfo> queryDao = localDataSource.getDbSession().dao(DeviceConnectionInfo.class);
                    // No Query is passed, so no condition on deviceSerial or on the delete flag is
                    // applied at this point.
                    return queryDao.select();
                } finally {
                    localDataSource.getDbSession().release();
                }
            }

            /**
             * 远程部分只创建数据源，始终返回 null
             */
            protected List<DeviceConnectionInfo> fetchRemote() {
                new DeviceDataSource(getInstance());
                return null;
            }
            // endregion

            // region Query Modes

            // 先查本地 缓存为空则查询远程
            @Override
            public List<DeviceConnectionInfo> get() throws Exception {
                // An empty list counts as a miss. With zero local rows the else branch runs, so
                // the caller gets wrap(null) rather than a wrapped empty list.
                List<DeviceConnectionInfo> local = readLocal();
                if (local != null && local.size() > 0) {
                    return wrap(local);
                } else {
                    // The value fetchRemote returns is discarded, and wrap receives null on this
                    // branch either way.
                    fetchRemote();
                    return wrap(null);
                }
            }

            // 远程查询
            public List<DeviceConnectionInfo> remoteResult() throws Exception {
                // Goes through the base class remote() instead of calling fetchRemote directly, so
                // the base class decides how the rawRemote hook above is invoked.
                return super.remote();
            }

            // 异步远程查询
            @Override
            public void asyncRemote(final AsyncListener<List<DeviceConnectionInfo>, Exception> listener) {
                // The query runs on mExecutor and its outcome is posted through runOnUiThread. A
                // null listener does not stop the work; it only drops the callback. Unlike
                // asyncGet, the remote result is handed over without wrap.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<DeviceConnectionInfo> remoteResult = remoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(remoteResult, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            // e is declared final so the posted Runnable can capture it; a checked
                            // or runtime exception from remoteResult ends up in onError.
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

            // 异步自动 先查本地 缓存为空则查询远程
            @Override
            public void asyncGet(final AsyncListener<List<DeviceConnectionInfo>, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // On success one onResult is posted. It carries From.LOCAL with the
                            // wrapped rows when the table is non-empty; otherwise it carries
                            // From.REMOTE with wrap of fetchRemote's null.
                            final List<DeviceConnectionInfo> localResult = readLocal();
                            if (localResult != null && localResult.size() > 0) {
                                // 本地缓存
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(localResult), From.LOCAL);
                                        }
                                    });
                                }
                            } else {
                                // Reached for both a null and an empty local read, matching the
                                // miss rule in get.
                                final List<DeviceConnectionInfo> remoteResult = fetchRemote();
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(remoteResult), From.REMOTE);
                                        }
                                    });
                                }
                            }
                        }  catch (final Exception e) {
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

            // 异步流式查询 先本地后远程
            @Override
            public void asyncGet(final AsyncFlowListener<List<DeviceConnectionInfo>, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Both callbacks are posted in order. onLocal is sent even for an
                            // empty table, and onRemote follows with wrap of null. If readLocal
                            // throws, neither is posted and onError is sent instead.
                            final List<DeviceConnectionInfo> localResult = readLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(wrap(localResult));
                                    }
                                });
                            }

                            final List<DeviceConnectionInfo> remoteResult = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(remoteResult));
                                    }
                                });
                            }
                        }  catch (final Exception e) {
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

            // 先查本地 缓存为空则查询远程
            @Override
            public List<DeviceConnectionInfo> localRemote() throws Exception {
                // Delegates to get, so the same rule applies, including treating an empty list as
                // a miss.
                return get();
            }

            // 先查远程后读本地
            @Override
            public List<DeviceConnectionInfo> remoteLocal() throws Exception {
                // The remote step runs first but adds nothing to the result. The returned list is
                // the local table read after it.
                fetchRemote();
                return wrap(readLocal());
            }

            // endregion
        };
    }

    public static DataRequest<DeviceConnectionInfo, Exception> getDeviceConnectionInfo(final String deviceSerial) {
        // Builds a request for the record whose deviceSerial column equals the given serial. The
        // serial is captured by the anonymous class and reused by every local read this request
        // makes.
        return new BaseDataRequest<DeviceConnectionInfo, Exception>() {
            @Override
            public DeviceConnectionInfo rawLocal(DeviceConnectionInfo input) {
                // Ignores the input and returns the current database lookup for the captured
                // serial.
                return readLocal();
            }

            @Override
            public DeviceConnectionInfo rawRemote(DeviceConnectionInfo input) throws Exception {
                return fetchRemote();
            }

            // region Local

            /**
             * 本地数据库查询
             */
            protected DeviceConnectionInfo readLocal() {
                // Same session lifecycle as the list read: initialise, query, and release in
                // finally whether or not selectOne throws.
                UserDbDataSource localDataSource = new UserDbDataSource(getInstance());
                localDataSource.initDbSession();
                try {
                    Dao<DeviceConnectionInfo> queryDao = localDataSource.getDbSession().dao(DeviceConnectionInfo.class);
                    // selectOne with an equality Query on the deviceSerial column; the mode
                    // methods below treat a null result as a miss.
                    return queryDao.selectOne(new Query().equalTo("deviceSerial", deviceSerial));
                } finally {
                    localDataSource.getDbSession().release();
                }
            }

            /**
             * 远程部分只创建数据源，始终返回 null
             */
            protected DeviceConnectionInfo fetchRemote() {
                new DeviceDataSource(getInstance());
                return null;
            }
            // endregion

            // region Query Modes

            // 先查本地 缓存为空则查询远程
            @Override
            public DeviceConnectionInfo get() throws Exception {
                // Unlike the list variant, only null counts as a miss here, since a single record
                // has no empty state.
                DeviceConnectionInfo local = readLocal();
                if (local != null) {
                    return wrap(local);
                } else {
                    // Called for its side effect only; the caller receives wrap(null).
                    fetchRemote();
                    return wrap(null);
                }
            }

            // 远程查询
            public DeviceConnectionInfo remoteResult() throws Exception {
                // Defers to the base remote(), whose remote hook in this request is rawRemote
                // returning fetchRemote's null.
                return super.remote();
            }

            // 异步远程查询
            @Override
            public void asyncRemote(final AsyncListener<DeviceConnectionInfo, Exception> listener) {
                // Uses the same executor and runOnUiThread pattern as the list request, and hands
                // the result over unwrapped with From.REMOTE.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final DeviceConnectionInfo remoteResult = remoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(remoteResult, From.REMOTE);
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

            // 异步自动 先查本地 缓存为空则查询远程
            @Override
            public void asyncGet(final AsyncListener<DeviceConnectionInfo, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A found record is reported as From.LOCAL. A missing one triggers
                            // fetchRemote and is reported as From.REMOTE with wrap(null).
                            final DeviceConnectionInfo localResult = readLocal();
                            if (localResult != null) {
                                // 本地缓存
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(localResult), From.LOCAL);
                                        }
                                    });
                                }
                            } else {
                                final DeviceConnectionInfo remoteResult = fetchRemote();
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(remoteResult), From.REMOTE);
                                        }
                                    });
                                }
                            }
                        }  catch (final Exception e) {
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

            // 异步流式查询 先本地后远程
            @Override
            public void asyncGet(final AsyncFlowListener<DeviceConnectionInfo, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // onLocal receives wrap of the lookup, which is null for a serial with
                            // no row, and onRemote follows with wrap of null.
                            final DeviceConnectionInfo localResult = readLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(wrap(localResult));
                                    }
                                });
                            }

                            final DeviceConnectionInfo remoteResult = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(remoteResult));
                                    }
                                });
                            }
                        }  catch (final Exception e) {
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

            // 先查本地 缓存为空则查询远程
            @Override
            public DeviceConnectionInfo localRemote() throws Exception {
                // Same behaviour as get: the local record if present, otherwise the remote step
                // and a null result.
                return get();
            }

            // 先查远程后读本地
            @Override
            public DeviceConnectionInfo remoteLocal() throws Exception {
                // Returns the record read after the remote step; the remote step's own return
                // value is ignored.
                fetchRemote();
                return wrap(readLocal());
            }

            // endregion
        };
    }

    public static DataRequest<Void, Exception> saveDeviceConnectionInfos(final List<DeviceConnectionInfo> deviceConnectionInfos) {
        // Upserts the given list. The list reference is captured and read only when writeLocal
        // runs, so its contents at that moment are what gets written.
        return new BaseDataRequest<Void, Exception>() {
            @Override
            public Void rawLocal(Void input) {
                // Runs only the local write, which returns null whether the write succeeded or was
                // rolled back.
                return writeLocal();
            }

            @Override
            public Void rawRemote(Void input) throws Exception {
                // Discards callRemote's value and returns null itself, so the write side exposes
                // only Void results.
                callRemote();
                return null;
            }

            // region Local

            /**
             * 本地数据库同步
             */
            protected Void writeLocal() {
                // Session setup and beginTransaction run before the try. Inside it, commit follows
                // the upsert, any Throwable leads to rollback, and release runs on every path that
                // reaches the try.
                UserDbDataSource localDataSource = new UserDbDataSource(getInstance());
                localDataSource.initDbSession();
                localDataSource.getDbSession().beginTransaction();
                try {
                    // The whole list goes to insertOrUpdate in one call inside the transaction, so
                    // the batch is committed or rolled back as one unit.
                    localDataSource.getDbSession().dao(DeviceConnectionInfo.class).insertOrUpdate(deviceConnectionInfos);
                    localDataSource.getDbSession().commit();
                } catch (Throwable throwable) {
                    // The Throwable is absorbed after rollback and writeLocal still returns null,
                    // so get, the mode methods and the async listeners report completion even when
                    // the write failed.
                    localDataSource.getDbSession().rollback();
                } finally {
                    localDataSource.getDbSession().release();
                }
                return null;
            }
            // endregion

            // region Remote

            // 远程部分只创建数据源
            protected Void callRemote() {
                new DeviceDataSource(getInstance());
                return null;
            }

            // Fixed order: the remote step first, then the local write. get, remoteLocal and the
            // one-shot asyncGet all go through here.
            private Void runBoth() throws Exception {
                callRemote();
                writeLocal();
                return null;
            }
            // endregion

            // region Query Modes

            // 先更新远程后更新本地
            @Override
            public Void get() throws Exception {
                // Blocking variant of the remote-then-local update; it returns null on completion.
                return runBoth();
            }

            // 远程更新
            public Void remoteResult() throws Exception {
                // Runs only the remote hook through the base class and leaves the database
                // untouched.
                return super.remote();
            }

            // 更新远程
            @Override
            public void asyncRemote(final AsyncListener<Void, Exception> listener) {
                // Unlike asyncGet, this path runs only the remote step and does not write to the
                // database; onResult receives null with From.REMOTE.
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

            // 先更新远程后更新本地
            @Override
            public void asyncGet(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Completion is reported as From.LOCAL because the local write is the
                            // last step of runBoth.
                            runBoth();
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

            // 先更新远程后更新本地
            @Override
            public void asyncGet(final AsyncFlowListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // onRemote is posted as soon as the remote step returns, before the
                            // database write starts. onLocal follows after writeLocal, so the
                            // listener sees two callbacks, both carrying null.
                            callRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }

                            writeLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(null);
                                    }
                                });
                            }
                        }  catch (final Exception e) {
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

            // 先更新本地后更新远程
            @Override
            public Void localRemote() throws Exception {
                // The only mode with the reverse order: the local write first, then the remote
                // step.
                writeLocal();
                callRemote();
                return null;
            }

            // 先更新远程后更新本地
            @Override
            public Void remoteLocal() throws Exception {
                // Same path as get, through runBoth.
                return runBoth();
            }

            // endregion
        };
    }

    public static DataRequest<Void, Exception> saveDeviceConnectionInfo(final DeviceConnectionInfo deviceConnectionInfo) {
        // Same write flow as saveDeviceConnectionInfos, but upserts one captured record instead of
        // a list.
        return new BaseDataRequest<Void, Exception>() {
            @Override
            public Void rawLocal(Void input) {
                return writeLocal();
            }

            @Override
            public Void rawRemote(Void input) throws Exception {
                callRemote();
                return null;
            }

            // region Local

            /**
             * 本地数据库同步
             */
            protected Void writeLocal() {
                // Each write opens its own session on the shared repository and releases it in the
                // finally block.
                UserDbDataSource localDataSource = new UserDbDataSource(getInstance());
                localDataSource.initDbSession();
                localDataSource.getDbSession().beginTransaction();
                try {
                    // A single-record insertOrUpdate inside the transaction; any Throwable it
                    // raises goes to the rollback branch below.
                    localDataSource.getDbSession().dao(DeviceConnectionInfo.class).insertOrUpdate(deviceConnectionInfo);
                    localDataSource.getDbSession().commit();
                } catch (Throwable throwable) {
                    // As in the list variant, the failure is absorbed here and the method returns
                    // null.
                    localDataSource.getDbSession().rollback();
                } finally {
                    localDataSource.getDbSession().release();
                }
                return null;
            }
            // endregion

            // region Remote

            // 远程部分只创建数据源
            protected Void callRemote() {
                new DeviceDataSource(getInstance());
                return null;
            }

            private Void runBoth() throws Exception {
                // Remote step first, then the upsert of the captured record.
                callRemote();
                writeLocal();
                return null;
            }
            // endregion

            // region Query Modes

            // 先更新远程后更新本地
            @Override
            public Void get() throws Exception {
                return runBoth();
            }

            // 远程更新
            public Void remoteResult() throws Exception {
                return super.remote();
            }

            // 更新远程
            @Override
            public void asyncRemote(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs only the remote hook; the captured record is not written
                            // locally on this path.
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

            // 先更新远程后更新本地
            @Override
            public void asyncGet(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // On success the listener gets null with From.LOCAL, after both steps
                            // have run in runBoth's order.
                            runBoth();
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

            // 先更新远程后更新本地
            @Override
            public void asyncGet(final AsyncFlowListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // onRemote is posted before the upsert begins and onLocal after it, so
                            // a listener can react to each stage separately.
                            callRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }

                            writeLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(null);
                                    }
                                });
                            }
                        }  catch (final Exception e) {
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

            // 先更新本地后更新远程
            @Override
            public Void localRemote() throws Exception {
                // Local upsert first, then the remote step, the reverse of runBoth.
                writeLocal();
                callRemote();
                return null;
            }

            // 先更新远程后更新本地
            @Override
            public Void remoteLocal() throws Exception {
                return runBoth();
            }

            // endregion
        };
    }

    public static DataRequest<Void, Exception> deleteDeviceConnectionInfo(final String deviceSerial) {
        // Marks the record for deviceSerial as deleted instead of removing its row; the purge
        // request later removes rows whose delete column is true.
        return new BaseDataRequest<Void, Exception>() {
            @Override
            public Void rawLocal(Void input) {
                return writeLocal();
            }

            @Override
            public Void rawRemote(Void input) throws Exception {
                callRemote();
                return null;
            }

            // region Local

            /**
             * 本地数据库同步
             */
            protected Void writeLocal() {
                // The lookup and the update share one session and one transaction, so they are
                // committed together.
                UserDbDataSource localDataSource = new UserDbDataSource(getInstance());
                localDataSource.initDbSession();
                localDataSource.getDbSession().beginTransaction();
                try {
                    Dao<DeviceConnectionInfo> dao = localDataSource.getDbSession().dao(DeviceConnectionInfo.class);
                    // The record is fetched inside the transaction by an equality Query on
                    // deviceSerial before it is modified.
                    DeviceConnectionInfo item = dao.selectOne(new Query().equalTo("deviceSerial", deviceSerial));

                    // 软删除
                    item.setDelete(true);
                    // Writing the modified record back with insertOrUpdate stores the flag. If
                    // selectOne yields null for an unknown serial, the setDelete call above throws
                    // NullPointerException and the catch below rolls back.
                    dao.insertOrUpdate(item);

                    localDataSource.getDbSession().commit();
                } catch (Throwable throwable) {
                    // A missing record or a failed write ends here; nothing is rethrown and
                    // writeLocal returns null.
                    localDataSource.getDbSession().rollback();
                } finally {
                    localDataSource.getDbSession().release();
                }
                return null;
            }
            // endregion
            // region Remote

            // 远程部分只创建数据源
            protected Void callRemote() {
                new DeviceDataSource(getInstance());
                return null;
            }

            private Void runBoth() throws Exception {
                // Remote step, then the soft delete.
                callRemote();
                writeLocal();
                return null;
            }
            // endregion

            // region Query Modes

            // 先更新远程后更新本地
            @Override
            public Void get() throws Exception {
                return runBoth();
            }

            // 远程更新
            public Void remoteResult() throws Exception {
                return super.remote();
            }

            // 更新远程
            @Override
            public void asyncRemote(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs only the remote hook, so the record's delete flag is not set on
                            // this path.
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

            // 先更新远程后更新本地
            @Override
            public void asyncGet(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Completion is posted as From.LOCAL after the soft delete, the last
                            // step of runBoth.
                            runBoth();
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

            // 先更新远程后更新本地
            @Override
            public void asyncGet(final AsyncFlowListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // onRemote fires before the record is flagged and onLocal after, each
                            // with null.
                            callRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }

                            writeLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(null);
                                    }
                                });
                            }
                        }  catch (final Exception e) {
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

            // 先更新本地后更新远程
            @Override
            public Void localRemote() throws Exception {
                // Flags the record locally first, then runs the remote step.
                writeLocal();
                callRemote();
                return null;
            }

            // 先更新远程后更新本地
            @Override
            public Void remoteLocal() throws Exception {
                return runBoth();
            }

            // endregion
        };
    }

    public static DataRequest<Void, Exception> purgeDeletedDeviceConnectionInfos() {
        // Acts on the whole table rather than one serial: it physically removes the flagged rows,
        // then flags all remaining rows, in one transaction.
        return new BaseDataRequest<Void, Exception>() {
            @Override
            public Void rawLocal(Void input) {
                return purgeLocal();
            }

            @Override
            public Void rawRemote(Void input) throws Exception {
                callRemote();
                return null;
            }

            // region Local

            /**
             * 本地数据库同步
             */
            protected Void purgeLocal() {
                // Same session and transaction setup as the write requests; the delete and the
                // re-flagging below are committed or rolled back together.
                UserDbDataSource localDataSource = new UserDbDataSource(getInstance());
                localDataSource.initDbSession();
                localDataSource.getDbSession().beginTransaction();
                try {
                    Dao<DeviceConnectionInfo> dao = localDataSource.getDbSession().dao(DeviceConnectionInfo.class);
                    // Selects the rows whose delete column is true and removes them with a single
                    // dao.delete call.
                    List<DeviceConnectionInfo> deletedItemList = dao.select(new Query().equalTo("delete", true));
                    dao.delete(deletedItemList);

                    // This debug count is logged before commit, so it reports the rows passed to
                    // delete even if the commit later fails.
                    AndroidpnLog.debug(UserDbDataSource.TAG, "physical deleted = " + deletedItemList.size());
                    // After the delete, select() with no Query returns the rows left. Example:
                    // with five rows of which two are flagged, two are deleted, the loop flags the
                    // other three, and the logs read physical deleted = 2 and logical deleted = 3.
                    List<DeviceConnectionInfo> enabledItemList = dao.select();
                    for (DeviceConnectionInfo deviceConnectionInfo : enabledItemList) {
                        deviceConnectionInfo.setDelete(true);
                    }
                    AndroidpnLog.debug(UserDbDataSource.TAG, "logical deleted = " + enabledItemList.size());
                    // The re-flagged rows are written back in one insertOrUpdate, still inside the
                    // same transaction as the physical delete.
                    dao.insertOrUpdate(enabledItemList);

                    localDataSource.getDbSession().commit();
                } catch (Throwable throwable) {
                    // Any failure in the delete, select or update rolls back both changes; the
                    // exception is not rethrown.
                    localDataSource.getDbSession().rollback();
                } finally {
                    localDataSource.getDbSession().release();
                }
                return null;
            }
            // endregion
            // region Remote

            // 远程部分只创建数据源
            protected Void callRemote() {
                new DeviceDataSource(getInstance());
                return null;
            }

            private Void runBoth() throws Exception {
                // Order: the remote step, then the purge.
                callRemote();
                purgeLocal();
                return null;
            }
            // endregion

            // region Query Modes

            // 先更新远程后更新本地
            @Override
            public Void get() throws Exception {
                return runBoth();
            }

            // 远程更新
            public Void remoteResult() throws Exception {
                return super.remote();
            }

            // 更新远程
            @Override
            public void asyncRemote(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs only the remote hook, so no rows are deleted or flagged on this
                            // path.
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

            // 先更新远程后更新本地
            @Override
            public void asyncGet(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Posts null with From.LOCAL once the purge, the last step, has
                            // finished or absorbed its failure.
                            runBoth();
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

            // 先更新远程后更新本地
            @Override
            public void asyncGet(final AsyncFlowListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // onRemote is posted before the purge starts and onLocal after it
                            // returns.
                            callRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }

                            purgeLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(null);
                                    }
                                });
                            }
                        }  catch (final Exception e) {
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

            // 先更新本地后更新远程
            @Override
            public Void localRemote() throws Exception {
                // Purges locally first, then runs the remote step.
                purgeLocal();
                callRemote();
                return null;
            }

            // 先更新远程后更新本地
            @Override
            public Void remoteLocal() throws Exception {
                return runBoth();
            }

            // endregion
        };
    }

    public static DataRequest<Void, Exception> updateEzStreamDeviceInfo(final String deviceSerial,
                                                                        final EZStreamDeviceInfo ezStreamDeviceInfo) {
        // Replaces the stream info on the existing record for deviceSerial and writes it back.
        return new BaseDataRequest<Void, Exception>() {
            @Override
            public Void rawLocal(Void input) {
                return writeLocal();
            }

            @Override
            public Void rawRemote(Void input) throws Exception {
                callRemote();
                return null;
            }

            // region Local

            /**
             * 本地数据库同步
             */
            protected Void writeLocal() {
                UserDbDataSource localDataSource = new UserDbDataSource(getInstance());
                localDataSource.initDbSession();
                localDataSource.getDbSession().beginTransaction();
                try {
                    Dao<DeviceConnectionInfo> dao = localDataSource.getDbSession().dao(DeviceConnectionInfo.class);
                    // The lookup uses the same equality Query on deviceSerial as the other
                    // single-record requests.
                    DeviceConnectionInfo deviceConnectionInfo = dao.selectOne(new Query().equalTo("deviceSerial", deviceSerial));
                    // Called on the lookup result, so a serial with no row throws here, and the
                    // catch below rolls back instead of inserting a new record.
                    deviceConnectionInfo.setEzStreamDeviceInfo(ezStreamDeviceInfo);
                    dao.insertOrUpdate(deviceConnectionInfo);
                    localDataSource.getDbSession().commit();
                } catch (Throwable throwable) {
                    // The failure is swallowed; callers see a normal null return.
                    localDataSource.getDbSession().rollback();
                } finally {
                    localDataSource.getDbSession().release();
                }
                return null;
            }
            // endregion
            // region Remote

            // 远程部分只创建数据源
            protected Void callRemote() {
                new DeviceDataSource(getInstance());
                return null;
            }

            private Void runBoth() throws Exception {
                // Remote step, then the local update of the stream info.
                callRemote();
                writeLocal();
                return null;
            }
            // endregion

            // region Query Modes

            // 先更新远程后更新本地
            @Override
            public Void get() throws Exception {
                return runBoth();
            }

            // 远程更新
            public Void remoteResult() throws Exception {
                return super.remote();
            }

            // 更新远程
            @Override
            public void asyncRemote(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs only the remote hook; the stored stream info is left unchanged.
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

            // 先更新远程后更新本地
            @Override
            public void asyncGet(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // On success, onResult receives null with From.LOCAL after the local
                            // update.
                            runBoth();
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

            // 先更新远程后更新本地
            @Override
            public void asyncGet(final AsyncFlowListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Two-stage callbacks: onRemote before the update, onLocal after it.
                            callRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }

                            writeLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(null);
                                    }
                                });
                            }
                        }  catch (final Exception e) {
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

            // 先更新本地后更新远程
            @Override
            public Void localRemote() throws Exception {
                // Local update first, then the remote step.
                writeLocal();
                callRemote();
                return null;
            }

            // 先更新远程后更新本地
            @Override
            public Void remoteLocal() throws Exception {
                return runBoth();
            }

            // endregion
        };
    }


    public static DataRequest<ArrayList<DeviceAlarmOutputInfo>, Exception> getAlarmOutputs(final String deviceSerial, final String pwd) {
        // Reads how many alarm outputs a device has and the on or off state of each, using two
        // transmit requests built from pwd. There is no rawLocal override, and every mode here
        // fetches from the device.
        return new BaseDataRequest<ArrayList<DeviceAlarmOutputInfo>, Exception>() {
            @Override
            public ArrayList<DeviceAlarmOutputInfo> rawRemote(ArrayList<DeviceAlarmOutputInfo> input) throws Exception {
                // The remote hook that base-class paths such as remoteAlarmOutputs use.
                return fetchAlarmOutputs();
            }

            // region Remote
            protected ArrayList<DeviceAlarmOutputInfo> fetchAlarmOutputs() throws Exception {
                // One data source serves both requests below. Its deviceApi.transmit takes the
                // serial, an XML body and the fixed value 18691, and execute() performs the call.
                DeviceDataSource remoteDataSource = new DeviceDataSource(getInstance());

                // 获取报警输出个数
                int alarmOutNum = 0;
                // The native helper builds the request bytes from pwd, and they are Base64 encoded
                // with NO_WRAP so no line breaks enter the XML body.
                HcNetTransmitReq hcNetTransmitReq = new HcNetTransmitReq();
                hcNetTransmitReq.content = Base64.encodeToString(AlarmOutputJNI.createGetAbilityReq(pwd), Base64.NO_WRAP);
                TransmissionResp transmissionResp = remoteDataSource.deviceApi.transmit(
                        deviceSerial,
                        XmlUtils.toXml(hcNetTransmitReq),
                        18691
                ).execute();
                // The response data is XML holding a Base64 content field. Decoding that field and
                // passing it to analyzeHeadResp yields the state checked below.
                HcNetTransmitResp hcNetTransmitResp = XmlUtils.fromXml(transmissionResp.data, HcNetTransmitResp.class);
                int state = AlarmOutputJNI.analyzeHeadResp(Base64.decode(hcNetTransmitResp.content, Base64.DEFAULT));
                // 设备返回 1 表示成功
                if (1 == state) {
                    // The same content is decoded a second time as text, and everything before the
                    // "<?xml" marker is cut off so the tag lookup sees only XML. If the marker is
                    // absent, indexOf returns -1 and substring throws.
                    String data = new String(Base64.decode(hcNetTransmitResp.content, Base64.DEFAULT));
                    data = data.substring(data.indexOf("<?xml"));
                    // AlarmOutPortNum holds the output count. parseInt throws
                    // NumberFormatException when the value is null or not a number, and that
                    // exception leaves the method.
                    String num = XmlUtils.getTagValue(data, "AlarmOutPortNum");
                    alarmOutNum = Integer.parseInt(num);
                } else {
                    // A failed ability query stops here with the state as the exception's code and
                    // an empty message, so the state request is never sent.
                    throw new HCNetSDKException("", state);
                }

                // 获取报警输出状态
                HcNetTransmitReq getReq = new HcNetTransmitReq();
                // Second round trip: the state request, again built from pwd and sent to the same
                // serial with the same fixed value.
                getReq.content = Base64.encodeToString(AlarmOutputJNI.createGetAlarmOutputReq(pwd), Base64.NO_WRAP);
                TransmissionResp getTransmissionResp = remoteDataSource.deviceApi.transmit(
                        deviceSerial,
                        XmlUtils.toXml(getReq),
                        18691
                ).execute();
                HcNetTransmitResp getResp = XmlUtils.fromXml(getTransmissionResp.data, HcNetTransmitResp.class);
                state = AlarmOutputJNI.analyzeHeadResp(Base64.decode(getResp.content, Base64.DEFAULT));
                // Only state 1 continues; any other state is raised with that state as the code.
                if (1 != state) {
                    throw new HCNetSDKException("", state);
                }
                // Math.max sizes the array safely: a negative count would make new int[] throw,
                // while here it gives an empty array and, since the loop below does not run, an
                // empty result list.
                int[] alarmStates = new int[Math.max(alarmOutNum, 0)];
                if (alarmOutNum > 0) {
                    // 状态位从低位到高位依次对应各报警输出
                    String bit = Integer.toBinaryString(AlarmOutputJNI.analyzeGetAlarmOutputResp(Base64.decode(getResp.content, Base64.DEFAULT)));
                    char[] bits = bit.toCharArray();
                    // The loop stops at the shorter of the two lengths: missing high bits stay 0,
                    // and bits beyond the output count are ignored.
                    for (int i = 0; i < bits.length && i < alarmStates.length; i++) {
                        alarmStates[i] = Integer.parseInt(String.valueOf(bits[bits.length - 1 - i]));
                    }
                }

                ArrayList<DeviceAlarmOutputInfo> alarmOutputInfos = new ArrayList<>();
                for (int i = 0; i < alarmOutNum; i++) {
                    // The label text comes from R.string.kAlarmOutput through LocalInfoManager's
                    // context and is looked up again on each iteration.
                    String name = LocalInfoManager.getInstance().context.getResources().getString(R.string.kAlarmOutput);
                    // Index i stays zero-based while the label adds one, so index 0 is labelled
                    // with the suffix " 1"; the on flag is true only where the bit was 1.
                    DeviceAlarmOutputInfo alarmInfo = new DeviceAlarmOutputInfo(i, true, (1 == alarmStates[i]), name + " " + (i + 1));
                    alarmOutputInfos.add(alarmInfo);
                }
                return alarmOutputInfos;
            }
            // endregion

            // region Query Modes
            // 先查远程
            @Override
            public ArrayList<DeviceAlarmOutputInfo> get() throws Exception {
                // get goes straight to the device, since there is no cached copy to check first.
                return wrap(fetchAlarmOutputs());
            }

            // 远程查询
            public ArrayList<DeviceAlarmOutputInfo> remoteAlarmOutputs() throws Exception {
                // Routes through the base remote(), which reaches fetchAlarmOutputs via rawRemote.
                return super.remote();
            }

            // 异步远程查询
            @Override
            public void asyncRemote(final AsyncListener<ArrayList<DeviceAlarmOutputInfo>, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The list is passed to onResult as returned by the base path, without
                            // wrap.
                            final ArrayList<DeviceAlarmOutputInfo> remoteResult = remoteAlarmOutputs();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(remoteResult, From.REMOTE);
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

            // 异步自动 先查远程
            @Override
            public void asyncGet(final AsyncListener<ArrayList<DeviceAlarmOutputInfo>, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The one-shot async variant calls fetchAlarmOutputs directly and
                            // wraps the list before posting it with From.REMOTE.
                            final ArrayList<DeviceAlarmOutputInfo> remoteResult = fetchAlarmOutputs();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(wrap(remoteResult), From.REMOTE);
                                    }
                                });
                            }
                        }  catch (final Exception e) {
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

            // 异步流式查询 只查远程
            @Override
            public void asyncGet(final AsyncFlowListener<ArrayList<DeviceAlarmOutputInfo>, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only onRemote is posted; onLocal is never called because this
                            // request has no local step.
                            final ArrayList<DeviceAlarmOutputInfo> remoteResult = fetchAlarmOutputs();

                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(remoteResult));
                                    }
                                });
                            }
                        }  catch (final Exception e) {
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

            // Both combined modes reduce to the device fetch, since there is no local store.
            @Override
            public ArrayList<DeviceAlarmOutputInfo> localRemote() throws Exception {
                return wrap(fetchAlarmOutputs());
            }

            @Override
            public ArrayList<DeviceAlarmOutputInfo> remoteLocal() throws Exception {
                return wrap(fetchAlarmOutputs());
            }

            // endregion
        };
    }

    public static DataRequest<Void, Exception> setAlarmOutput(final String deviceSerial, final int alarmOut, final boolean alarmOn, final String pwd) {
        // Switches one alarm output on or off with a single transmit. alarmOut is forwarded as
        // given, and alarmOn becomes 1 or 0 for the native request builder.
        return new BaseDataRequest<Void, Exception>() {
            @Override
            public Void rawRemote(Void input) throws Exception {
                sendSetAlarmOutput();
                return null;
            }

            // region Remote
            protected Void sendSetAlarmOutput() throws Exception {
                // Each send builds a new DeviceDataSource on the shared repository.
                DeviceDataSource remoteDataSource = new DeviceDataSource(getInstance());

                HcNetTransmitReq hcNetTransmitReq = new HcNetTransmitReq();
                hcNetTransmitReq.content = Base64.encodeToString(AlarmOutputJNI.createSetAlarmOutputReq(pwd, alarmOut, (alarmOn ? 1 : 0)), Base64.NO_WRAP);
                TransmissionResp transmissionResp = remoteDataSource.deviceApi.transmit(deviceSerial,
                        XmlUtils.toXml(hcNetTransmitReq),
                        18691
                ).execute();
                // The response is parsed and its Base64 content decoded only to read the header
                // state.
                HcNetTransmitResp hcNetTransmitResp = XmlUtils.fromXml(transmissionResp.data, HcNetTransmitResp.class);
                int state = AlarmOutputJNI.analyzeHeadResp(Base64.decode(hcNetTransmitResp.content, Base64.DEFAULT));
                // Nothing from the response is returned on success; failure shows up only as the
                // exception carrying the state.
                if (1 != state) {
                    throw new HCNetSDKException("", state);
                }
                return null;
            }
            // endregion

            // region Query Modes
            @Override
            public Void get() throws Exception {
                // Blocking send; any exception from the transmit or the state check reaches the
                // caller.
                sendSetAlarmOutput();
                return null;
            }

            public Void remoteResult() throws Exception {
                // Reaches sendSetAlarmOutput through the base remote() and the rawRemote hook.
                return super.remote();
            }

            @Override
            public void asyncRemote(final AsyncListener<Void, Exception> listener) {
                // On success the listener gets null with From.REMOTE; a failed state check or
                // transport error goes to onError.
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

            // 异步自动 直接请求远程
            @Override
            public void asyncGet(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Calls the send directly rather than through the base remote(), but
                            // posts the same null result with From.REMOTE.
                            sendSetAlarmOutput();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        }  catch (final Exception e) {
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

            // 异步流式 只请求远程
            @Override
            public void asyncGet(final AsyncFlowListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A single onRemote(null) after a successful send; there is no onLocal
                            // stage.
                            sendSetAlarmOutput();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                        }  catch (final Exception e) {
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

            // remoteLocal and localRemote both just send the request, as there is no local part.
            @Override
            public Void remoteLocal() throws Exception {
                sendSetAlarmOutput();
                return null;
            }

            @Override
            public Void localRemote() throws Exception {
                sendSetAlarmOutput();
                return null;
            }
            // endregion
        };
    }

    public static DataRequest<Void, VideoGoNetSDKException> resetDevicePassword(final String deviceSerial) {
        // Asks the server to reset the password of the device with the given serial. This
        // request's declared exception type is narrower than Exception, and its catch blocks catch
        // only that type.
        return new BaseDataRequest<Void, VideoGoNetSDKException>() {

            @Override
            public Void rawRemote(Void input) throws VideoGoNetSDKException {
                sendResetPassword();
                return null;
            }

            // region Remote
            protected Void sendResetPassword() throws VideoGoNetSDKException {
                DeviceDataSource remoteDataSource = new DeviceDataSource(getInstance());
                // The call's response is not inspected; only an exception from execute() signals
                // failure.
                remoteDataSource.deviceApi.resetDevicePwd(deviceSerial).execute();
                return null;
            }
            // endregion

            // region Query Modes
            @Override
            public Void get() throws VideoGoNetSDKException {
                // Blocking reset; the declared exception propagates to the caller.
                sendResetPassword();
                return null;
            }

            public Void remoteResult() throws VideoGoNetSDKException {
                // Reaches sendResetPassword through the base remote() and the rawRemote hook.
                return super.remote();
            }

            @Override
            public void asyncRemote(final AsyncListener<Void, VideoGoNetSDKException> listener) {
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
                        } catch (final VideoGoNetSDKException e) {
                            // Only the declared exception type is caught. A runtime exception
                            // thrown on the executor thread reaches neither onResult nor onError.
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

            // 异步自动 直接请求远程
            @Override
            public void asyncGet(final AsyncListener<Void, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Calls the reset directly and posts null with From.REMOTE on success.
                            sendResetPassword();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        }  catch (final VideoGoNetSDKException e) {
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

            // 异步流式 只请求远程
            @Override
            public void asyncGet(final AsyncFlowListener<Void, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A single onRemote(null) after the reset; there is no local stage to
                            // report.
                            sendResetPassword();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                        }  catch (final VideoGoNetSDKException e) {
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

            // Both combined modes only send the reset request, since there is no local step.
            @Override
            public Void remoteLocal() throws VideoGoNetSDKException {
                sendResetPassword();
                return null;
            }

            @Override
            public Void localRemote() throws VideoGoNetSDKException {
                sendResetPassword();
                return null;
            }
            // endregion
        };
    }
}
