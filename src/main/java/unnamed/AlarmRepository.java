/*
 * Exposes alarm operations as DataRequest objects; in every request the real work sits in
 * fetchAlarm, which uses a newly built AlarmRemoteSource. Each static factory returns an anonymous
 * BaseDataRequest. Its get, remoteLocal and localRemote methods call fetchAlarm, and only the two
 * query requests pass the result through wrap. Its remote and asyncRemote methods go through the
 * base class's remote() instead. The asynchronous variants run on the base class's mExecutor and
 * pass results or VideoGoNetSDKException errors to listeners through runOnUiThread. Within this
 * file the lazily created singleton is only the repository handed to each AlarmRemoteSource.
 */
package unnamed;

import android.text.TextUtils;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.pre.http.bean.message.FilterListResp;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;

public class AlarmRepository extends BaseRepository {
    /**
     * Shared instance, created on the first getInstance call and kept afterwards.
     */
    private static AlarmRepository INSTANCE;

    private AlarmRepository() {
    }

    /**
     * Checks for null outside and again inside the class lock, so the constructor runs only for a
     * thread that still sees null while holding the lock.
     */
    static AlarmRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (AlarmRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AlarmRepository();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 设备报警信息
     */
    public static DataRequest<FilterListResp, VideoGoNetSDKException> getAlarmBySerialAndDate(int limit, String deviceSerial, String alarmStart, String alarmEnd, int offset) {
        // Both values are fixed at -1 and sent unchanged with the caller's arguments. The
        // anonymous request captures all of them, so every call of its methods sends the same
        // query.
        int queryType = -1;
        int alarmType = -1;
        // Nothing in this factory calls fetchAlarm; the query runs only when one of the returned
        // object's get, remote or async methods is invoked.
        return new BaseDataRequest<FilterListResp, VideoGoNetSDKException>() {
            /**
             * 获取报警数据
             *
             * @return 报警数据
             */
            private FilterListResp getAlarmResult() throws VideoGoNetSDKException {
                // Both branches return the fetched response through wrap, so a null response
                // reaches the caller the same way as a non-null one.
                FilterListResp remoteAlarm = fetchAlarm();
                if (remoteAlarm != null) {
                    return wrap(remoteAlarm);
                } else {
                    return wrap(remoteAlarm);
                }
            }

            @Override
            public final FilterListResp rawRemote(FilterListResp params) throws VideoGoNetSDKException {
                // Ignores params and runs a fresh query with the captured arguments.
                return fetchAlarm();
            }

            protected final FilterListResp fetchAlarm() throws VideoGoNetSDKException {
                // A new source is built on every fetch, and its constructor creates both API
                // services from RetrofitFactory each time.
                AlarmRemoteSource remoteSource = new AlarmRemoteSource(AlarmRepository.getInstance());
                // Logs every argument, including the two fixed -1 values, before the request is
                // sent.
                AndroidpnLog.debug("MessageRemoteDataSource", "getAlarmBySerialAndDate() called with: limit = [" + limit + "], queryType = [" + queryType + "], alarmType = [" + alarmType + "], deviceSerial = [" + deviceSerial + "], alarmStart = [" + alarmStart + "], alarmEnd = [" + alarmEnd + "], offset = [" + offset + "]");
                // The API takes limit, the two fixed values, serial, start, end and offset in that
                // order, so the fixed values slot in after limit. A VideoGoNetSDKException from
                // execute propagates to the caller.
                return remoteSource.filterApi.getAlarmBySerialAndTime(limit, queryType, alarmType, deviceSerial, alarmStart, alarmEnd, offset).execute();
            }

            public final FilterListResp getRemoteAlarm() throws VideoGoNetSDKException {
                // Delegates to BaseDataRequest's remote() rather than calling fetchAlarm;
                // asyncRemote relies on this path.
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener<FilterListResp, VideoGoNetSDKException> listener) {
                // Runs on mExecutor. The result from the base-class path goes to the listener as
                // it is, without wrap, unlike asyncGet.
                mExecutor.execute(() -> {
                    try {
                        FilterListResp result = getRemoteAlarm();
                        // A null listener does not stop the request; it only skips the callback.
                        if (listener != null) {
                            runOnUiThread(() -> listener.onResult(result, From.REMOTE));
                        }
                    } catch (VideoGoNetSDKException e) {
                        if (listener != null) {
                            // The caught exception is handed to onError through runOnUiThread
                            // instead of escaping the executor task.
                            runOnUiThread(() -> listener.onError(e));
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(AsyncListener<FilterListResp, VideoGoNetSDKException> listener) {
                mExecutor.execute(() -> {
                    try {
                        // Calls fetchAlarm directly and does not go through the base class's
                        // remote().
                        FilterListResp remote = fetchAlarm();
                        // Both branches deliver wrap(remote) as a REMOTE result, so a null
                        // response is reported as a result, not as an error.
                        if (remote != null) {
                            if (listener != null) {
                                runOnUiThread(() -> listener.onResult(wrap(remote), From.REMOTE));
                            }
                        } else {
                            if (listener != null) {
                                runOnUiThread(() -> listener.onResult(wrap(remote), From.REMOTE));
                            }
                        }

                    } catch (VideoGoNetSDKException e) {
                        if (listener != null) {
                            runOnUiThread(() -> listener.onError(e));
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(AsyncFlowListener<FilterListResp, VideoGoNetSDKException> flowListener) {
                mExecutor.execute(() -> {
                    try {
                        // This method calls only onRemote or onError on the flow listener.
                        FilterListResp remote = fetchAlarm();

                        if (flowListener != null) {
                            runOnUiThread(() -> flowListener.onRemote(wrap(remote)));
                        }
                    } catch (VideoGoNetSDKException e) {
                        if (flowListener != null) {
                            runOnUiThread(() -> flowListener.onError(e));
                        }
                    }
                });
            }

            @Override
            public final FilterListResp remote() throws VideoGoNetSDKException {
                // Same base-class path as getRemoteAlarm.
                return super.remote();
            }

            @Override
            public final FilterListResp get() throws VideoGoNetSDKException {
                // get and localRemote both end in getAlarmResult, so each performs one network
                // fetch and reads no stored copy in this class.
                return getAlarmResult();
            }

            @Override
            public final FilterListResp remoteLocal() throws VideoGoNetSDKException {
                // Same fetch as get, wrapped without going through getAlarmResult.
                return wrap(fetchAlarm());
            }

            @Override
            public final FilterListResp localRemote() throws VideoGoNetSDKException {
                return getAlarmResult();
            }
        };
    }

    /**
     * 获取报警消息日志
     *
     * @param deviceSerial 设备序列号
     * @return 报警消息日志
     */
    public static DataRequest<ArrayList<AlarmLogInfoEx>, VideoGoNetSDKException> getAlarmLogs(String deviceSerial) {
        // Request for one device's alarm log list, loaded through AlarmRemoteSource.queryAlarmLogs
        // and therefore from MessageController.
        return new BaseDataRequest<ArrayList<AlarmLogInfoEx>, VideoGoNetSDKException>() {
            /**
             * 获取报警数据
             *
             * @return 报警数据
             */
            private ArrayList<AlarmLogInfoEx> getAlarmResult() throws VideoGoNetSDKException {
                // Null, empty and non-empty lists all reach wrap, because both branches do the
                // same thing.
                ArrayList<AlarmLogInfoEx> localAlarm = fetchAlarm();
                if (localAlarm != null && localAlarm.size() > 0) {
                    return wrap(localAlarm);
                } else {
                    return wrap(localAlarm);
                }
            }

            @Override
            public final ArrayList<AlarmLogInfoEx> rawRemote(ArrayList<AlarmLogInfoEx> params) throws VideoGoNetSDKException {
                // params is ignored; every call reloads the list for the captured serial.
                return fetchAlarm();
            }

            protected final ArrayList<AlarmLogInfoEx> fetchAlarm() throws VideoGoNetSDKException {
                AlarmRemoteSource remoteSource = new AlarmRemoteSource(AlarmRepository.getInstance());
                // queryAlarmLogs is static and reads from MessageController, so the API services
                // built by the new source go unused on this path.
                return remoteSource.queryAlarmLogs(deviceSerial);
            }

            public final ArrayList<AlarmLogInfoEx> getRemoteAlarm() throws VideoGoNetSDKException {
                // Delegates to the base class's remote(); asyncRemote and remote use this path.
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener<ArrayList<AlarmLogInfoEx>, VideoGoNetSDKException> listener) {
                // Same pattern as the filter request: the base-class remote() runs on mExecutor,
                // and the unwrapped result goes to the listener.
                mExecutor.execute(() -> {
                    try {
                        ArrayList<AlarmLogInfoEx> result = getRemoteAlarm();
                        if (listener != null) {
                            runOnUiThread(() -> listener.onResult(result, From.REMOTE));
                        }
                    } catch (VideoGoNetSDKException e) {
                        if (listener != null) {
                            runOnUiThread(() -> listener.onError(e));
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(AsyncListener<ArrayList<AlarmLogInfoEx>, VideoGoNetSDKException> listener) {
                mExecutor.execute(() -> {
                    try {
                        ArrayList<AlarmLogInfoEx> remote = fetchAlarm();
                        // An empty list is delivered as a normal REMOTE result, not as an error.
                        if (remote != null && remote.size() > 0) {
                            if (listener != null) {
                                runOnUiThread(() -> listener.onResult(wrap(remote), From.REMOTE));
                            }
                        } else {
                            if (listener != null) {
                                runOnUiThread(() -> listener.onResult(wrap(remote), From.REMOTE));
                            }
                        }

                    } catch (VideoGoNetSDKException e) {
                        if (listener != null) {
                            runOnUiThread(() -> listener.onError(e));
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(AsyncFlowListener<ArrayList<AlarmLogInfoEx>, VideoGoNetSDKException> flowListener) {
                mExecutor.execute(() -> {
                    try {
                        // The list is fetched directly, then passed through wrap before it reaches
                        // onRemote.
                        ArrayList<AlarmLogInfoEx> remote = fetchAlarm();

                        if (flowListener != null) {
                            runOnUiThread(() -> flowListener.onRemote(wrap(remote)));
                        }
                    } catch (VideoGoNetSDKException e) {
                        if (flowListener != null) {
                            runOnUiThread(() -> flowListener.onError(e));
                        }
                    }
                });
            }

            @Override
            public final ArrayList<AlarmLogInfoEx> remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final ArrayList<AlarmLogInfoEx> get() throws VideoGoNetSDKException {
                return getAlarmResult();
            }

            @Override
            public final ArrayList<AlarmLogInfoEx> remoteLocal() throws VideoGoNetSDKException {
                // Fetches and then wraps the list; a null list is passed to wrap unchanged.
                ArrayList<AlarmLogInfoEx> list = fetchAlarm();

                if (list != null) {
                    int size = list.size();
                }
                return wrap(list);
            }

            @Override
            public final ArrayList<AlarmLogInfoEx> localRemote() throws VideoGoNetSDKException {
                // Resolves through getAlarmResult, the same as get.
                return getAlarmResult();
            }
        };
    }

    /**
     * 同步报警日志
     */
    public static DataRequest<Void, VideoGoNetSDKException> syncAlarmLogs() {
        // Request with no payload: its only work is refreshing the unread alarm count through
        // MessageController, using the context held by LocalInfoManager.
        return new BaseDataRequest<Void, VideoGoNetSDKException>() {
            @Override
            public final Void rawRemote(Void params) throws VideoGoNetSDKException {
                // params is always ignored, since a Void request carries no input.
                return fetchAlarm();
            }

            protected final Void fetchAlarm() throws VideoGoNetSDKException {
                AlarmRemoteSource remoteSource = new AlarmRemoteSource(AlarmRepository.getInstance());
                remoteSource.syncAlarmLogs();
                // Always null, since Void allows nothing else; a caller learns of success only
                // because no exception is thrown.
                return null;
            }

            public final Void getRemoteAlarm() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener<Void, VideoGoNetSDKException> listener) {
                mExecutor.execute(() -> {
                    try {
                        // The Void result is discarded, and the listener receives null.
                        Void result = getRemoteAlarm();
                        if (listener != null) {
                            runOnUiThread(() -> listener.onResult(null, From.REMOTE));
                        }
                    } catch (VideoGoNetSDKException e) {
                        if (listener != null) {
                            runOnUiThread(() -> listener.onError(e));
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(AsyncListener<Void, VideoGoNetSDKException> listener) {
                mExecutor.execute(() -> {
                    try {
                        // Runs the refresh directly, without the base-class remote() used by
                        // asyncRemote.
                        Void remote = fetchAlarm();
                        if (listener != null) {
                            runOnUiThread(() -> listener.onResult(null, From.REMOTE));
                        }
                    } catch (VideoGoNetSDKException e) {
                        if (listener != null) {
                            runOnUiThread(() -> listener.onError(e));
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(AsyncFlowListener<Void, VideoGoNetSDKException> flowListener) {
                mExecutor.execute(() -> {
                    try {
                        Void remote = fetchAlarm();

                        if (flowListener != null) {
                            // onRemote(null) only signals that the refresh finished.
                            runOnUiThread(() -> flowListener.onRemote(null));
                        }
                    } catch (VideoGoNetSDKException e) {
                        if (flowListener != null) {
                            runOnUiThread(() -> flowListener.onError(e));
                        }
                    }
                });
            }

            @Override
            public final Void remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final Void get() throws VideoGoNetSDKException {
                // get, remoteLocal and localRemote each run the refresh directly and apply no
                // wrap.
                return fetchAlarm();
            }

            @Override
            public final Void remoteLocal() throws VideoGoNetSDKException {
                return fetchAlarm();
            }

            @Override
            public final Void localRemote() throws VideoGoNetSDKException {
                return fetchAlarm();
            }
        };
    }

    /**
     * 删除报警消息，未指定时删除全部
     */
    public static DataRequest<Void, VideoGoNetSDKException> deleteAlarms(final String... ids) {
        // The ids varargs are captured. Calling with no arguments gives an empty array, which
        // selects the delete-all branch.
        return new BaseDataRequest<Void, VideoGoNetSDKException>() {
            @Override
            public final Void rawRemote(Void params) throws VideoGoNetSDKException {
                return fetchAlarm();
            }

            protected final Void fetchAlarm() throws VideoGoNetSDKException {
                AlarmRemoteSource remoteSource = new AlarmRemoteSource(AlarmRepository.getInstance());
                // With null or empty ids every alarm is deleted. Otherwise the ids are joined with
                // commas, so ids "a" and "b" become "a,b", and sent in one deleteAlarm call.
                if (ids != null && ids.length != 0) {
                    // The result of execute is discarded; only a thrown VideoGoNetSDKException
                    // reports failure.
                    remoteSource.messageApi.deleteAlarm(TextUtils.join(",", ids)).execute();
                } else {
                    remoteSource.messageApi.deleteAllAlarm().execute();
                }
                return null;
            }

            public final Void getRemoteAlarm() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener<Void, VideoGoNetSDKException> listener) {
                mExecutor.execute(() -> {
                    try {
                        // The deletion goes through the base class's remote(), while asyncGet
                        // below calls fetchAlarm directly.
                        Void result = getRemoteAlarm();
                        if (listener != null) {
                            // Completion is reported as a REMOTE result with a null value.
                            runOnUiThread(() -> listener.onResult(null, From.REMOTE));
                        }
                    } catch (VideoGoNetSDKException e) {
                        if (listener != null) {
                            runOnUiThread(() -> listener.onError(e));
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(AsyncListener<Void, VideoGoNetSDKException> listener) {
                mExecutor.execute(() -> {
                    try {
                        Void remote = fetchAlarm();
                        if (listener != null) {
                            runOnUiThread(() -> listener.onResult(null, From.REMOTE));
                        }
                    } catch (VideoGoNetSDKException e) {
                        if (listener != null) {
                            // The failure reaches the listener through runOnUiThread, not as an
                            // exception thrown from the executor task.
                            runOnUiThread(() -> listener.onError(e));
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(AsyncFlowListener<Void, VideoGoNetSDKException> flowListener) {
                mExecutor.execute(() -> {
                    try {
                        Void remote = fetchAlarm();

                        if (flowListener != null) {
                            // onRemote(null) marks that the deletion finished.
                            runOnUiThread(() -> flowListener.onRemote(null));
                        }
                    } catch (VideoGoNetSDKException e) {
                        if (flowListener != null) {
                            runOnUiThread(() -> flowListener.onError(e));
                        }
                    }
                });
            }

            @Override
            public final Void remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final Void get() throws VideoGoNetSDKException {
                // Each synchronous entry point reruns the deletion, so calling two of them sends
                // two requests.
                return fetchAlarm();
            }

            @Override
            public final Void remoteLocal() throws VideoGoNetSDKException {
                return fetchAlarm();
            }

            @Override
            public final Void localRemote() throws VideoGoNetSDKException {
                return fetchAlarm();
            }
        };
    }

    /**
     * 标记报警消息为已读，未指定时标记全部
     */
    public static DataRequest<Void, VideoGoNetSDKException> markAlarmsRead(final String... ids) {
        // Same structure as deleteAlarms, but it marks alarms read through setAlarmRead or
        // setAllAlarmRead.
        return new BaseDataRequest<Void, VideoGoNetSDKException>() {
            @Override
            public final Void rawRemote(Void params) throws VideoGoNetSDKException {
                return fetchAlarm();
            }

            protected final Void fetchAlarm() throws VideoGoNetSDKException {
                AlarmRemoteSource remoteSource = new AlarmRemoteSource(AlarmRepository.getInstance());
                // With ids "x", "y" and "z" the single argument is "x,y,z". With null or no ids,
                // every alarm is marked read.
                if (ids != null && ids.length != 0) {
                    remoteSource.messageApi.setAlarmRead(TextUtils.join(",", ids)).execute();
                } else {
                    remoteSource.messageApi.setAllAlarmRead().execute();
                }
                // Nothing from the response is returned; failure surfaces only as
                // VideoGoNetSDKException.
                return null;
            }

            public final Void getRemoteAlarm() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener<Void, VideoGoNetSDKException> listener) {
                mExecutor.execute(() -> {
                    try {
                        // Runs through the base class's remote(), while asyncGet below calls
                        // fetchAlarm directly.
                        Void result = getRemoteAlarm();
                        if (listener != null) {
                            runOnUiThread(() -> listener.onResult(null, From.REMOTE));
                        }
                    } catch (VideoGoNetSDKException e) {
                        if (listener != null) {
                            runOnUiThread(() -> listener.onError(e));
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(AsyncListener<Void, VideoGoNetSDKException> listener) {
                mExecutor.execute(() -> {
                    try {
                        Void remote = fetchAlarm();
                        if (listener != null) {
                            // The listener gets a null result tagged From.REMOTE once the call
                            // completes without an exception.
                            runOnUiThread(() -> listener.onResult(null, From.REMOTE));
                        }
                    } catch (VideoGoNetSDKException e) {
                        if (listener != null) {
                            runOnUiThread(() -> listener.onError(e));
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(AsyncFlowListener<Void, VideoGoNetSDKException> flowListener) {
                mExecutor.execute(() -> {
                    try {
                        Void remote = fetchAlarm();

                        if (flowListener != null) {
                            // onRemote(null) signals that the mark-read call finished.
                            runOnUiThread(() -> flowListener.onRemote(null));
                        }
                    } catch (VideoGoNetSDKException e) {
                        if (flowListener != null) {
                            runOnUiThread(() -> flowListener.onError(e));
                        }
                    }
                });
            }

            @Override
            public final Void remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final Void get() throws VideoGoNetSDKException {
                // Each synchronous call sends its own mark-read request; none of them caches a
                // result or applies wrap.
                return fetchAlarm();
            }

            @Override
            public final Void remoteLocal() throws VideoGoNetSDKException {
                return fetchAlarm();
            }

            @Override
            public final Void localRemote() throws VideoGoNetSDKException {
                return fetchAlarm();
            }
        };
    }
}
