package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.AlarmHostException;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.AddWireDeviceReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.AddWireDeviceResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.DeleteWireDeviceReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.OperateRelayReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.OperateSirenReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.QueryWirelessListResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetRelayParamReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.base.BaseAlarmHostReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.base.BaseAlarmHostResp;
import com.videogo.pre.model.device.alarmhost.WirelessInfo;
import com.videogo.util.JsonUtils;

/**
 * Singleton repository for alarm host commands. Each public factory returns a DataRequest whose
 * every access mode ends in one transparent call: the request bean is serialized to JSON, sent
 * through transmitOblatixCall for the given device serial, and the TransmissionResp data is parsed
 * back into a typed response.
 */
public class AlarmHostRepository extends BaseRepository {

    private static AlarmHostRepository instance;

    private AlarmHostRepository() {
    }

    /**
     * Lazily creates the shared instance, checking once without a lock and again inside it, so
     * concurrent first callers still end up with one object. It is private because only the
     * requests below use it, to build their AlarmHostDataSource.
     */
    private static AlarmHostRepository getInstance() {
        if (instance == null) {
            synchronized (AlarmHostRepository.class) {
                if (instance == null) {
                    instance = new AlarmHostRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 添加无线设备
     *
     * @param serial       设备序列号
     * @param subSystemIdx 子系统号
     * @param serialNum    无线设备序列号
     * @param cmd          命令
     * @return DataRequest void
     */
    public static DataRequest<Void, BaseException> addWireDevice(final String serial, final int subSystemIdx,
                                                                 final String serialNum, final int cmd) {
        // Every access mode below (get, remoteLocal, localRemote, the async variants) calls
        // doRemote, so this request never reads a local cache.
        return new BaseDataRequest() {
            @Override
            public final Object rawRemote(Object o) throws Throwable {
                return doRemote();
            }

            // Runs the transmission on the calling thread and waits for the reply, so it must not
            // be called from the UI thread; the async variants move it onto mExecutor. The cmd
            // value comes from the caller here, not a fixed constant.
            protected final Void doRemote() throws BaseException {
                // A new data source is built for every call, wrapping the shared repository, so no
                // data source state is kept between requests.
                AlarmHostDataSource dataSource = new AlarmHostDataSource(AlarmHostRepository.getInstance());
                AddWireDeviceReq req = new AddWireDeviceReq();
                req.serialNum = serialNum;
                req.subSystemIdx = subSystemIdx;
                req.cmd = cmd;
                AddWireDeviceResp resp = JsonUtils.fromJson(((TransmissionResp) dataSource.deviceApi
                        .transmitOblatixCall(serial, JsonUtils.toJson(req)).execute()).data, AddWireDeviceResp.class);
                // A null parsed response counts as success, and so does errCode 0. Any other
                // errCode becomes an AlarmHostException carrying that code.
                if (resp != null && resp.errCode != 0) {
                    throw new AlarmHostException(resp.errCode);
                }
                return null;
            }

            // Goes through BaseDataRequest.remote rather than calling doRemote directly, so
            // asyncRemote uses the base class remote path while asyncGet does not.
            public final Void remoteResult() throws BaseException {
                return (Void) super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                // Only BaseException is caught and sent to the listener, and the listener is
                // always called back on the UI thread. With a null listener the command still
                // runs, but its outcome is dropped.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            remoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
                // Calls doRemote directly and reports the result as From.REMOTE, because there is
                // no local source to consult.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            doRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
                // The flow listener gets exactly one onRemote or one onError call, never onLocal,
                // since no local data is involved.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            doRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public final Object remote() throws Throwable {
                return (Void) super.remote();
            }

            @Override
            public final Object get() throws Throwable {
                // Returns null after the call succeeds, because this command has no payload.
                // Failures reach the caller as the exception thrown by doRemote.
                doRemote();
                return null;
            }

            @Override
            public final Object remoteLocal() throws Throwable {
                doRemote();
                return null;
            }

            @Override
            public final Object localRemote() throws Throwable {
                doRemote();
                return null;
            }
        };
    }

    /**
     * 删除设备
     *
     * @param serial 设备序列号
     * @param devId  设备ID
     * @param cmd    命令
     * @return DataRequest void
     */
    public static DataRequest<Void, BaseException> deleteWireDevice(final String serial, final int devId,
                                                                    final int cmd) {
        // Same request shape as addWireDevice: the device is identified by devId, and the command
        // code is supplied by the caller.
        return new BaseDataRequest() {
            @Override
            public final Object rawRemote(Object o) throws Throwable {
                return doRemote();
            }

            // Blocks on the transmission. As with the other void commands, a null parsed response
            // is treated as success.
            protected final Void doRemote() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(AlarmHostRepository.getInstance());
                DeleteWireDeviceReq req = new DeleteWireDeviceReq();
                req.devId = devId;
                req.cmd = cmd;
                BaseAlarmHostResp resp = JsonUtils.fromJson(((TransmissionResp) dataSource.deviceApi
                        .transmitOblatixCall(serial, JsonUtils.toJson(req)).execute()).data, BaseAlarmHostResp.class);
                // Only a non-null response with a non-zero errCode fails. For example, errCode 0
                // returns normally, while errCode 5 throws AlarmHostException(5).
                if (resp != null && resp.errCode != 0) {
                    throw new AlarmHostException(resp.errCode);
                }
                return null;
            }

            public final Void remoteResult() throws BaseException {
                return (Void) super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            remoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
                            doRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
                            doRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public final Object remote() throws Throwable {
                return (Void) super.remote();
            }

            @Override
            public final Object get() throws Throwable {
                doRemote();
                return null;
            }

            @Override
            public final Object remoteLocal() throws Throwable {
                doRemote();
                return null;
            }

            @Override
            public final Object localRemote() throws Throwable {
                doRemote();
                return null;
            }
        };
    }

    /**
     * 查询无线设备列表
     *
     * @param serial 设备序列号
     * @return DataRequest WirelessInfo
     */
    public static DataRequest<WirelessInfo, BaseException> queryWirelessList(final String serial) {
        // Unlike the void commands, this request returns data, and every synchronous path passes
        // the doRemote result through wrap before handing it out.
        return new BaseDataRequest() {
            @Override
            public final Object localRemote() throws Throwable {
                return wrappedRemote();
            }

            @Override
            public final Object rawRemote(Object o) throws Throwable {
                return doRemote();
            }

            // The command code is fixed here; callers supply only the device serial.
            protected final WirelessInfo doRemote() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(AlarmHostRepository.getInstance());
                BaseAlarmHostReq req = new BaseAlarmHostReq();
                // 查询无线设备列表命令
                req.cmd = 1025;
                QueryWirelessListResp resp = JsonUtils.fromJson(((TransmissionResp) dataSource.deviceApi
                        .transmitOblatixCall(serial, JsonUtils.toJson(req)).execute()).data, QueryWirelessListResp.class);
                // Success means a non-null response with errCode 0. Only then are the four
                // wireless lists copied into a new WirelessInfo. A list missing from the response
                // is passed on as whatever the parser left in that field.
                if (resp != null && resp.errCode == 0) {
                    WirelessInfo info = new WirelessInfo();
                    info.setRemoteControlInfoList(resp.remoteControlInfoList);
                    info.setWirelessOutputInfoList(resp.wirelessOutputInfoList);
                    info.setWirelessRepeaterInfoList(resp.wirelessRepeaterInfoList);
                    info.setWirelessSirenInfoList(resp.wirelessSirenInfoList);
                    return info;
                }
                // A device error code is passed through unchanged.
                if (resp != null) {
                    throw new AlarmHostException(resp.errCode);
                }
                // A null parsed response is a failure here, reported as code -1, whereas the void
                // commands treat a null response as success.
                throw new AlarmHostException(-1);
            }

            // Shared by get and localRemote, so both return the same wrapped form.
            private WirelessInfo wrappedRemote() throws BaseException {
                return (WirelessInfo) wrap(doRemote());
            }

            // The result type depends on BaseDataRequest.remote, which ends in rawRemote and so in
            // doRemote.
            public final WirelessInfo remoteResult() throws BaseException {
                return (WirelessInfo) super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // The value is taken on the worker thread and captured as final, so
                            // the UI thread runnable only delivers it.
                            final WirelessInfo info = remoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(info, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
                            // The unwrapped result is read here, and wrap is applied when it is
                            // delivered on the UI thread.
                            final WirelessInfo info = doRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // Matches get, so listener and synchronous callers receive
                                        // the same wrapped form.
                                        listener.onResult(wrap(info), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
                            final WirelessInfo info = doRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(wrap(info));
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public final Object remote() throws Throwable {
                return (WirelessInfo) super.remote();
            }

            @Override
            public final Object get() throws Throwable {
                return wrappedRemote();
            }

            @Override
            public final Object remoteLocal() throws Throwable {
                return (WirelessInfo) wrap(doRemote());
            }
        };
    }

    /**
     * 配置继电器参数
     *
     * @param serial  设备序列号
     * @param devId   设备ID
     * @param relayId 继电器ID
     * @param name    继电器名称
     * @return DataRequest void
     */
    public static DataRequest<Void, BaseException> setRelayParam(final String serial, final int devId,
                                                                 final int relayId, final String name) {
        // The command code is fixed, and the caller supplies the target devId, relayId and the new
        // relay name.
        return new BaseDataRequest() {
            @Override
            public final Object rawRemote(Object o) throws Throwable {
                return doRemote();
            }

            // The name is serialized as given. A null name is passed to the JSON serializer
            // unchanged.
            protected final Void doRemote() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(AlarmHostRepository.getInstance());
                SetRelayParamReq req = new SetRelayParamReq();
                // 配置继电器参数命令
                req.cmd = 1026;
                req.devId = devId;
                req.relayId = relayId;
                req.name = name;
                // A null parsed response is treated as success, the same as errCode 0.
                BaseAlarmHostResp resp = JsonUtils.fromJson(((TransmissionResp) dataSource.deviceApi
                        .transmitOblatixCall(serial, JsonUtils.toJson(req)).execute()).data, BaseAlarmHostResp.class);
                if (resp != null && resp.errCode != 0) {
                    throw new AlarmHostException(resp.errCode);
                }
                return null;
            }

            public final Void remoteResult() throws BaseException {
                return (Void) super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            remoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
                            doRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
                            doRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public final Object remote() throws Throwable {
                return (Void) super.remote();
            }

            @Override
            public final Object get() throws Throwable {
                doRemote();
                return null;
            }

            @Override
            public final Object remoteLocal() throws Throwable {
                doRemote();
                return null;
            }

            @Override
            public final Object localRemote() throws Throwable {
                doRemote();
                return null;
            }
        };
    }

    /**
     * 继电器操作
     *
     * @param serial  设备序列号
     * @param devId   设备ID
     * @param relayId 继电器ID
     * @param operate 操作
     * @return DataRequest void
     */
    public static DataRequest<Void, BaseException> operateRelay(final String serial, final int devId,
                                                                final int relayId, final int operate) {
        // The command code is fixed. The operate value is sent to the device as given, with no
        // range check in this class.
        return new BaseDataRequest() {
            @Override
            public final Object rawRemote(Object o) throws Throwable {
                return doRemote();
            }

            protected final Void doRemote() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(AlarmHostRepository.getInstance());
                OperateRelayReq req = new OperateRelayReq();
                // 继电器操作命令
                req.cmd = 1027;
                req.devId = devId;
                req.relayId = relayId;
                req.operate = operate;
                // Only a non-zero errCode in a parsed response throws. An unparsable or empty
                // reply that yields null passes as success.
                BaseAlarmHostResp resp = JsonUtils.fromJson(((TransmissionResp) dataSource.deviceApi
                        .transmitOblatixCall(serial, JsonUtils.toJson(req)).execute()).data, BaseAlarmHostResp.class);
                if (resp != null && resp.errCode != 0) {
                    throw new AlarmHostException(resp.errCode);
                }
                return null;
            }

            public final Void remoteResult() throws BaseException {
                return (Void) super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            remoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
                            doRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
                            doRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public final Object remote() throws Throwable {
                return (Void) super.remote();
            }

            @Override
            public final Object get() throws Throwable {
                doRemote();
                return null;
            }

            @Override
            public final Object remoteLocal() throws Throwable {
                doRemote();
                return null;
            }

            @Override
            public final Object localRemote() throws Throwable {
                doRemote();
                return null;
            }
        };
    }

    /**
     * 操作警号
     *
     * @param serial  设备序列号
     * @param devId   设备ID
     * @param operate 操作
     * @return DataRequest void
     */
    public static DataRequest<Void, BaseException> operateSiren(final String serial, final int devId,
                                                                final int operate) {
        // The command code is fixed. The siren is addressed by devId alone, without a relay id.
        return new BaseDataRequest() {
            @Override
            public final Object rawRemote(Object o) throws Throwable {
                return doRemote();
            }

            protected final Void doRemote() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(AlarmHostRepository.getInstance());
                OperateSirenReq req = new OperateSirenReq();
                // 操作警号命令
                req.cmd = 1029;
                req.devId = devId;
                req.operate = operate;
                // A null parsed response is treated as success. A non-zero errCode throws
                // AlarmHostException with that code.
                BaseAlarmHostResp resp = JsonUtils.fromJson(((TransmissionResp) dataSource.deviceApi
                        .transmitOblatixCall(serial, JsonUtils.toJson(req)).execute()).data, BaseAlarmHostResp.class);
                if (resp != null && resp.errCode != 0) {
                    throw new AlarmHostException(resp.errCode);
                }
                return null;
            }

            public final Void remoteResult() throws BaseException {
                return (Void) super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            remoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
                            doRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
                            doRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public final Object remote() throws Throwable {
                return (Void) super.remote();
            }

            @Override
            public final Object get() throws Throwable {
                doRemote();
                return null;
            }

            @Override
            public final Object remoteLocal() throws Throwable {
                doRemote();
                return null;
            }

            @Override
            public final Object localRemote() throws Throwable {
                doRemote();
                return null;
            }
        };
    }

}
